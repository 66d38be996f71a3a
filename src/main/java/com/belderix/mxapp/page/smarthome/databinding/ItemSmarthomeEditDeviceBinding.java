/*
 * Holds the six views of item_smarthome_edit_device as final fields. Every path to a binding goes
 * through bind, which resolves each view once and builds the binding only if all of them are
 * present, so every field is non-null afterwards.
 */
package com.belderix.mxapp.page.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.smarthome.R;

/**
 * Binding for item_smarthome_edit_device: a device or scene row with its remove, add and drag controls, icon, name and room.
 */
public final class ItemSmarthomeEditDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout, so the row layout's root
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivAdd;

  /**
   * Private; bind is the only caller, and it calls only after every lookup has returned a view.
   */
  private ItemSmarthomeEditDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRemove,
      @NonNull ImageView deviceIcon,
      @NonNull TextView deviceName,
      @NonNull TextView roomName,
      @NonNull ImageView ivEdit,
      @NonNull ImageView ivAdd) {
    this.rootView = rootView;
    this.ivRemove = ivRemove;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.roomName = roomName;
    this.ivEdit = ivEdit;
    this.ivAdd = ivAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmarthomeEditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root element loses its layout_width and layout_height until it is
    // added with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmarthomeEditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the row's root rather than parent. A
    // non-null parent still sets that root's layout params correctly.
    View root = inflater.inflate(R.layout.item_smarthome_edit_device, parent, false);
    // parent must be non-null here. Adapters should pass false, since the RecyclerView attaches
    // item views itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ItemSmarthomeEditDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written before its lookup, so on a break it still names the missing view. Checks
    // follow field order and stop at the first absent one.
    missingId: {
      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      // Runs only after all six views were found. A root of a type other than LinearLayout throws
      // ClassCastException here.
      return new ItemSmarthomeEditDeviceBinding((LinearLayout) rootView, ivRemove, deviceIcon, deviceName, roomName, ivEdit, ivAdd);
    }
    // Converts the int id into its resource name so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
