/*
 * Holds six views of the activity_create_recommend_scene layout as public fields. Both inflate
 * overloads inflate the layout and pass its root to bind. bind finds each view by id in a fixed
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * id.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

public final class ActivityCreateRecommendSceneBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind after all six lookups pass, so a root of a different type
   * throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView actions;

  /**
   * iconStyle and quickStart are both CreateSceneItemView and are told apart only by id.
   */
  @NonNull
  public final CreateSceneItemView iconStyle;

  @NonNull
  public final ShapeableButton next;

  @NonNull
  public final CreateSceneItemView quickStart;

  @NonNull
  public final TextView text;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Only bind calls this, so every argument has already passed a null check.
   */
  private ActivityCreateRecommendSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView actions, @NonNull CreateSceneItemView iconStyle,
      @NonNull ShapeableButton next, @NonNull CreateSceneItemView quickStart, @NonNull TextView text,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.actions = actions;
    this.iconStyle = iconStyle;
    this.next = next;
    this.quickStart = quickStart;
    this.text = text;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateRecommendSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateRecommendSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params, because attachToRoot is false. This keeps the
    // returned view the layout root that bind and getRoot expect.
    View root = inflater.inflate(R.layout.activity_create_recommend_scene, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, ends in a NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateRecommendSceneBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups follow alphabetical id order, with actions first and toolbar last. If actions and
    // text are both missing, id holds actions when the block is left.
    missingId: {
      id = R.id.actions;
      RecyclerView actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.icon_style;
      CreateSceneItemView iconStyle = ViewBindings.findChildViewById(rootView, id);
      if (iconStyle == null) {
        break missingId;
      }

      id = R.id.next;
      ShapeableButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.quick_start;
      CreateSceneItemView quickStart = ViewBindings.findChildViewById(rootView, id);
      if (quickStart == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCreateRecommendSceneBinding((ConstraintLayout) rootView, actions, iconStyle,
          next, quickStart, text, toolbar);
    }
    // Builds the message from the id still set when the block was left, giving a name of the form
    // package:id/actions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
