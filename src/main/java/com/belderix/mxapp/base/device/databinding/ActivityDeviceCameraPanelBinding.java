/*
 * Gives an activity typed access to the camera panel screen: its root constraint layout, a
 * CameraBox, two image views and a TopBarView. inflate builds the view tree from the layout
 * resource and passes it to bind. bind looks up the four children in a fixed order and either
 * builds the binding or throws, naming the first absent view. The fields are set once in the
 * private constructor and are final, so a binding never changes which views it points to.
 */
package com.belderix.mxapp.base.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.device.R;
import com.belderix.mxapp.base.device.widget.CameraBox;
import com.belderix.mxapp.base.widget.TopBarView;

public final class ActivityDeviceCameraPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraBox cameraBox;

  @NonNull
  public final ImageView detail;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TopBarView toolbar;

  private ActivityDeviceCameraPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraBox cameraBox, @NonNull ImageView detail, @NonNull ImageView img,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.cameraBox = cameraBox;
    this.detail = detail;
    this.img = img;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no parent layout parameters and is not attached
   * anywhere; the caller is responsible for placing getRoot() on screen.
   */
  @NonNull
  public static ActivityDeviceCameraPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceCameraPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_camera_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceCameraPanelBinding bind(@NonNull View rootView) {
    int id;
    // The order camera_box, detail, img, toolbar decides which ID the exception reports when
    // several are missing. The root is cast to ConstraintLayout only after all four are found, so
    // a layout with a different root type fails with a ClassCastException instead.
    missingId: {
      id = R.id.camera_box;
      CameraBox cameraBox = ViewBindings.findChildViewById(rootView, id);
      if (cameraBox == null) {
        break missingId;
      }

      id = R.id.detail;
      ImageView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDeviceCameraPanelBinding((ConstraintLayout) rootView, cameraBox, detail,
          img, toolbar);
    }
    // getResourceName turns the integer ID into its full resource name, so the message identifies
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
