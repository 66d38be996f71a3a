/*
 * Holds typed references to the six child views of a device item: icon, edit and select images,
 * and name, room and status texts. inflate creates the item from its layout and delegates to bind.
 * bind resolves the children one by one and either returns a complete binding or throws, so no
 * partially filled instance is ever produced.
 */
package com.belderix.mxapp.base.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.device.R;

public final class ItemDeviceBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivDeviceIcon;

  public final ImageView ivEdit;

  public final ImageView ivSelect;

  public final TextView tvDeviceName;

  public final TextView tvRoom;

  public final TextView tvStatus;

  private ItemDeviceBinding(ConstraintLayout rootView, ImageView ivDeviceIcon, ImageView ivEdit,
      ImageView ivSelect, TextView tvDeviceName, TextView tvRoom, TextView tvStatus) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivEdit = ivEdit;
    this.ivSelect = ivSelect;
    this.tvDeviceName = tvDeviceName;
    this.tvRoom = tvRoom;
    this.tvStatus = tvStatus;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false gives the item layout parameters from parent while leaving
    // it detached. With attachToParent true it is added right away, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDeviceBinding bind(View rootView) {
    int id;
    // The labeled block is an early exit: each missing view breaks out with id still holding its
    // resource ID, and only a full set of six reaches the return. If tv_room and tv_status were
    // both absent, the message would name tv_room, since it is checked first.
    missingId: {
      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_room;
      TextView tvRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRoom == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemDeviceBinding((ConstraintLayout) rootView, ivDeviceIcon, ivEdit, ivSelect,
          tvDeviceName, tvRoom, tvStatus);
    }
    // Builds the error text from the name of the ID that failed, not the whole set of missing
    // views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
