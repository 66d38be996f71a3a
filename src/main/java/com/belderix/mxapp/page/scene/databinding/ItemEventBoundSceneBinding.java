/*
 * Inflates or wraps the item_event_bound_scene layout and keeps typed references to one row's
 * icon, name and add and remove images. Each inflate overload creates the row and passes it to
 * bind; bind finds all four children by id before building the binding, so an adapter can set the
 * icon, text and click listeners without null checks.
 */
package com.belderix.mxapp.page.scene.databinding;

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

import com.belderix.mxapp.page.scene.R;

/**
 * Binding for item_event_bound_scene: a scene row of the event binding page with its icon, name and add and remove
 * controls (EventUnBoundSceneAdapter).
 */
public final class ItemEventBoundSceneBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot; bind casts it to LinearLayout without checking its type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  /**
   * Both the add and remove images are always looked up, so the layout must contain both, even
   * when only one is shown at a time.
   */
  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivRemove;

  private ItemEventBoundSceneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceIcon,
      @NonNull TextView deviceName,
      @NonNull ImageView ivAdd,
      @NonNull ImageView ivRemove) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.ivAdd = ivAdd;
    this.ivRemove = ivRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventBoundSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBoundSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the row its layout params while false stops the inflater from attaching it;
    // for a RecyclerView row, attachToParent must stay false because the list adds the row itself.
    View root = inflater.inflate(R.layout.item_event_bound_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ItemEventBoundSceneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as device_icon, device_name, iv_add, iv_remove; if only iv_remove is absent, the
    // first three succeed, id ends as R.id.iv_remove and the message names that id.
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

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      // Only reached when all four lookups found a view, so every argument here is non-null.
      return new ItemEventBoundSceneBinding((LinearLayout) rootView, deviceIcon, deviceName, ivAdd, ivRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
