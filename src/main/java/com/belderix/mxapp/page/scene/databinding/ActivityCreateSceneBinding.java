/*
 * Wraps the inflated activity_create_scene layout in a binding object whose seven view fields are
 * filled in by bind. inflate with only an inflater delegates to the three-argument inflate. That
 * method inflates the layout, optionally adds it to a parent, then passes the root to bind. bind
 * searches for each id beneath the root and either constructs the binding or throws with the
 * missing id's resource name.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

/**
 * Holds the views of activity_create_scene that SceneCreateActivity reads: the one-click, device-state and timer
 * rows with their icons. bind throws before construction if any is missing, so no field is ever null.
 */
public final class ActivityCreateSceneBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to it, so a root of another type makes that
   * cast throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceChange;

  @NonNull
  public final ImageView ivManualControl;

  @NonNull
  public final ImageView ivTimer;

  /**
   * The three ShapeableLinearLayout fields use the class from com.belderix.lib_widget.shapeable, a
   * different package from TopBarView's.
   */
  @NonNull
  public final ShapeableLinearLayout layoutDeviceChange;

  @NonNull
  public final ShapeableLinearLayout layoutScene;

  @NonNull
  public final ShapeableLinearLayout layoutTimer;

  @NonNull
  public final TopBarView toolbar;

  /**
   * bind is the only caller and passes views in the same order it looks them up.
   */
  private ActivityCreateSceneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDeviceChange, @NonNull ImageView ivManualControl, @NonNull ImageView ivTimer, @NonNull ShapeableLinearLayout layoutDeviceChange, @NonNull ShapeableLinearLayout layoutScene, @NonNull ShapeableLinearLayout layoutTimer, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.ivDeviceChange = ivDeviceChange;
    this.ivManualControl = ivManualControl;
    this.ivTimer = ivTimer;
    this.layoutDeviceChange = layoutDeviceChange;
    this.layoutScene = layoutScene;
    this.layoutTimer = layoutTimer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root carries no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root rather than the parent. The
    // parent, if present, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_create_scene, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static ActivityCreateSceneBinding bind(@NonNull View rootView) {
    // Set before each lookup and left untouched on failure, so after the block it still names the
    // view that was null.
    int id;
    // Lookups run in alphabetical id order. If layout_scene and toolbar are both absent, the break
    // at layout_scene happens first and toolbar is never looked up.
    missingId: {
      id = R.id.iv_device_change;
      ImageView ivDeviceChange = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceChange == null) {
        break missingId;
      }

      id = R.id.iv_manual_control;
      ImageView ivManualControl = ViewBindings.findChildViewById(rootView, id);
      if (ivManualControl == null) {
        break missingId;
      }

      id = R.id.iv_timer;
      ImageView ivTimer = ViewBindings.findChildViewById(rootView, id);
      if (ivTimer == null) {
        break missingId;
      }

      id = R.id.layout_device_change;
      ShapeableLinearLayout layoutDeviceChange = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceChange == null) {
        break missingId;
      }

      id = R.id.layout_scene;
      ShapeableLinearLayout layoutScene = ViewBindings.findChildViewById(rootView, id);
      if (layoutScene == null) {
        break missingId;
      }

      id = R.id.layout_timer;
      ShapeableLinearLayout layoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCreateSceneBinding((ConstraintLayout) rootView, ivDeviceChange, ivManualControl, ivTimer, layoutDeviceChange, layoutScene, layoutTimer, toolbar);
    }
    // getResourceName maps the numeric id back to a name such as package:id/layout_scene for the
    // case above, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
