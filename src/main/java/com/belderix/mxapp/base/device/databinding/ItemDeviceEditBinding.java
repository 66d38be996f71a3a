/*
 * Binds the editable device item layout, whose root is a ShapeableConstraintLayout, to its icon,
 * select image, device name and room text views. inflate builds the tree and passes it to bind.
 * bind checks the four children in order and builds the binding only when every one is found;
 * otherwise it throws with the missing view's resource name.
 */
package com.belderix.mxapp.base.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.mxapp.base.device.R;

public final class ItemDeviceEditBinding implements ViewBinding {
  private final ShapeableConstraintLayout rootView;

  public final ImageView ivDeviceIcon;

  public final ImageView ivSelect;

  public final TextView tvDeviceName;

  public final TextView tvRoom;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private ItemDeviceEditBinding(ShapeableConstraintLayout rootView, ImageView ivDeviceIcon,
      ImageView ivSelect, TextView tvDeviceName, TextView tvRoom) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivSelect = ivSelect;
    this.tvDeviceName = tvDeviceName;
    this.tvRoom = tvRoom;
  }

  @Override
  public ShapeableConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemDeviceEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDeviceEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout parameters here. When attachToParent is true the root is
    // added explicitly, so a null parent combined with true fails at addView.
    View root = inflater.inflate(R.layout.item_device_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDeviceEditBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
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

      // The cast requires the layout's root element to be a ShapeableConstraintLayout. Any other
      // root type throws ClassCastException here, after all lookups have succeeded.
      return new ItemDeviceEditBinding((ShapeableConstraintLayout) rootView, ivDeviceIcon, ivSelect,
          tvDeviceName, tvRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
