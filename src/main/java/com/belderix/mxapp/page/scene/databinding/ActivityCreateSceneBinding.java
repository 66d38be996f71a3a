package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

/**
 * Holds the seven views of activity_create_scene. bind throws before construction if any is
 * missing, so no field is ever null.
 */
public final class ActivityCreateSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cloudAuto;

  @NonNull
  public final ImageView ivCloudAuto;

  @NonNull
  public final ImageView ivLocalRule;

  @NonNull
  public final ImageView ivManualControl;

  @NonNull
  public final LinearLayout localAuto;

  /**
   * Typed as ShapeableLinearLayout, so the view under R.id.manual must be that class or a
   * subclass.
   */
  @NonNull
  public final ShapeableLinearLayout manual;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Private, so instances come only from bind, after the null checks.
   */
  private ActivityCreateSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cloudAuto, @NonNull ImageView ivCloudAuto,
      @NonNull ImageView ivLocalRule, @NonNull ImageView ivManualControl,
      @NonNull LinearLayout localAuto, @NonNull ShapeableLinearLayout manual,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.cloudAuto = cloudAuto;
    this.ivCloudAuto = ivCloudAuto;
    this.ivLocalRule = ivLocalRule;
    this.ivManualControl = ivManualControl;
    this.localAuto = localAuto;
    this.manual = manual;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout root, not parent. Attaching,
    // when asked, is done by hand below.
    View root = inflater.inflate(R.layout.activity_create_scene, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first id not found. A view with the right id but another class throws
   * ClassCastException, for example a plain LinearLayout under R.id.manual.
   */
  @NonNull
  public static ActivityCreateSceneBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cloud_auto;
      LinearLayout cloudAuto = ViewBindings.findChildViewById(rootView, id);
      if (cloudAuto == null) {
        break missingId;
      }

      id = R.id.iv_cloud_auto;
      ImageView ivCloudAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudAuto == null) {
        break missingId;
      }

      id = R.id.iv_local_rule;
      ImageView ivLocalRule = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalRule == null) {
        break missingId;
      }

      id = R.id.iv_manual_control;
      ImageView ivManualControl = ViewBindings.findChildViewById(rootView, id);
      if (ivManualControl == null) {
        break missingId;
      }

      id = R.id.local_auto;
      LinearLayout localAuto = ViewBindings.findChildViewById(rootView, id);
      if (localAuto == null) {
        break missingId;
      }

      id = R.id.manual;
      ShapeableLinearLayout manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root of activity_create_scene must be a ConstraintLayout, or this cast throws.
      return new ActivityCreateSceneBinding((ConstraintLayout) rootView, cloudAuto, ivCloudAuto,
          ivLocalRule, ivManualControl, localAuto, manual, toolbar);
    }
    // id still holds the value set just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
