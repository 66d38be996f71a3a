/*
 * Inflates or wraps the dialog_choose_condition layout and keeps typed references to its two
 * CreateSceneItemView rows. inflate builds the view tree and passes it to bind, which looks up
 * each child by id and only then calls the private constructor, so a binding always has every
 * field filled.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

/**
 * The views of dialog_choose_condition: a device's state or a time, as what starts or guards an automation.
 */
public final class DialogChooseConditionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to LinearLayout, so a root of any other
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CreateSceneItemView stateChange;

  @NonNull
  public final CreateSceneItemView time;

  private DialogChooseConditionBinding(@NonNull LinearLayout rootView, @NonNull CreateSceneItemView stateChange, @NonNull CreateSceneItemView time) {
    this.rootView = rootView;
    this.stateChange = stateChange;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseConditionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root, and attaching is done by
    // hand below, so a non-null parent is needed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_choose_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static DialogChooseConditionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the view that was missing:
    // if state_change is found but time is not, id is R.id.time and the message below names it.
    missingId: {
      id = R.id.state_change;
      CreateSceneItemView stateChange = ViewBindings.findChildViewById(rootView, id);
      if (stateChange == null) {
        break missingId;
      }

      id = R.id.time;
      CreateSceneItemView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new DialogChooseConditionBinding((LinearLayout) rootView, stateChange, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
