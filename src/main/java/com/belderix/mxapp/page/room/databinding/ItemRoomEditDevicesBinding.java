/*
 * Binds the room edit devices item layout: an icon, a name, a drag handle and a remove icon under
 * a ConstraintLayout root. All construction goes through bind, which checks the four ids in the
 * order device_icon, device_name, drag_handle, iv_remove. It stops at the first absent one with an
 * exception naming it. The fields are final and public, so a holder can keep one binding and reach
 * each view directly.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.room.R;

public final class ItemRoomEditDevicesBinding implements ViewBinding {
  /**
   * Comes from casting the view passed to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final ImageView ivRemove;

  /**
   * Private, so a binding exists only once bind has found all four views.
   */
  private ItemRoomEditDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceName, @NonNull ImageView dragHandle,
      @NonNull ImageView ivRemove) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.dragHandle = dragHandle;
    this.ivRemove = ivRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomEditDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item root gets no container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomEditDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the view passed to bind is the item root and not the parent.
    View root = inflater.inflate(R.layout.item_room_edit_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomEditDevicesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if drag_handle is missing, id ends at R.id.drag_handle and iv_remove is never
    // looked up.
    missingId: {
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

      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      return new ItemRoomEditDevicesBinding((ConstraintLayout) rootView, deviceIcon, deviceName,
          dragHandle, ivRemove);
    }
    // The message carries the resource name of the first view not found, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
