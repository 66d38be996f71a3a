/*
 * Inflates or wraps the dialog_choose_condition_logic layout and keeps typed references to its
 * three TextView buttons. Both inflate overloads end in bind, which checks the buttons in a fixed
 * order and builds the binding only when all three are present; callers then set listeners on the
 * public fields.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

/**
 * Holds the views of dialog_choose_condition_logic: the all-conditions, any-condition and cancel buttons.
 */
public final class DialogChooseConditionLogicBinding implements ViewBinding {
  /**
   * The root that getRoot returns; it must be a LinearLayout, since bind casts to that type
   * without a check.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAllCondition;

  @NonNull
  public final TextView btnAnyCondition;

  @NonNull
  public final TextView btnCancel;

  private DialogChooseConditionLogicBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAllCondition, @NonNull TextView btnAnyCondition, @NonNull TextView btnCancel) {
    this.rootView = rootView;
    this.btnAllCondition = btnAllCondition;
    this.btnAnyCondition = btnAnyCondition;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no parent layout params and is attached nowhere; the caller
   * places it, for example as a dialog's content.
   */
  @NonNull
  public static DialogChooseConditionLogicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseConditionLogicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is false here on purpose, so the inflater returns the layout's own root
    // rather than the parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.dialog_choose_condition_logic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static DialogChooseConditionLogicBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order all, any, cancel; the first null breaks out with id still set,
    // so if btn_any_condition is missing, btn_cancel is never looked up and the message names
    // btn_any_condition.
    missingId: {
      id = R.id.btn_all_condition;
      TextView btnAllCondition = ViewBindings.findChildViewById(rootView, id);
      if (btnAllCondition == null) {
        break missingId;
      }

      id = R.id.btn_any_condition;
      TextView btnAnyCondition = ViewBindings.findChildViewById(rootView, id);
      if (btnAnyCondition == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new DialogChooseConditionLogicBinding((LinearLayout) rootView, btnAllCondition, btnAnyCondition, btnCancel);
    }
    // Turns the missing numeric id back into its resource name, so the exception says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
