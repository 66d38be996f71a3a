/*
 * Binds the device_actions RecyclerView and the toolbar of the activity_device_action layout,
 * whose root is a LinearLayout. The inflate overloads inflate that layout and pass its root to
 * bind. bind either returns the binding or throws a NullPointerException naming the first of the
 * two ids it could not find.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityDeviceActionBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout after both lookups succeed, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deviceActions;

  @NonNull
  public final TopBarView toolbar;

  private ActivityDeviceActionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deviceActions, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.deviceActions = deviceActions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root, not the parent, reaches bind. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_device_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceActionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // device_actions is checked before toolbar, so if both are missing the message names
    // device_actions.
    missingId: {
      id = R.id.device_actions;
      RecyclerView deviceActions = ViewBindings.findChildViewById(rootView, id);
      if (deviceActions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDeviceActionBinding((LinearLayout) rootView, deviceActions, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
