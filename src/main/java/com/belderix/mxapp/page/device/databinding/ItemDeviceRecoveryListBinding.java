/*
 * Looks up the icon and the two text views of item_device_recovery_list once and keeps them in
 * final fields. inflate builds the layout and passes its root to bind. bind searches the root's
 * descendants by id and creates the instance only when all three views exist. If one is absent, it
 * throws with that view's resource name.
 */
package com.belderix.mxapp.page.device.databinding;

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

import com.belderix.mxapp.page.device.R;

/**
 * Holds the views of item_device_recovery_list: a device's icon and name, under its room's name.
 */
public final class ItemDeviceRecoveryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Private, so instances come only from bind, and only after every view was found; no field here
   * is ever null.
   */
  private ItemDeviceRecoveryListBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView roomName, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.icon = icon;
    this.roomName = roomName;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceRecoveryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceRecoveryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so its root still takes layout params from parent;
    // addView attaches it afterwards, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_recovery_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceRecoveryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was not found; when
      // several are absent, the first in this order is reported.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ItemDeviceRecoveryListBinding((LinearLayout) rootView, icon, roomName, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
