/*
 * Binds the item_scene_device_multi layout, a ConstraintLayout holding eight required children: a
 * device container, device icon and name, a scrolling MarqueeTextView, three ImageViews and a room
 * TextView. Callers obtain a binding through either inflate overload or by passing an existing
 * view to bind. The public final fields are assigned once in the constructor and then point into
 * that one view tree. Reusing the same root for a new item means calling bind again, or keeping
 * the old binding.
 */
package com.belderix.mxapp.page.scene.databinding;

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

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemSceneDeviceMultiBinding implements ViewBinding {
  /**
   * Returned by getRoot as ConstraintLayout, the type the cast in bind demands.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * device is a ShapeableLinearLayout, so the lookup fails with ClassCastException rather than
   * null if the layout's view with this ID has another type.
   */
  @NonNull
  public final ShapeableLinearLayout device;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final MarqueeTextView deviceScene;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView room;

  private ItemSceneDeviceMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableLinearLayout device, @NonNull ImageView deviceIcon,
      @NonNull TextView deviceName, @NonNull MarqueeTextView deviceScene, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDelete, @NonNull ImageView ivRightArrow, @NonNull TextView room) {
    this.rootView = rootView;
    this.device = device;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceScene = deviceScene;
    this.ivAdd = ivAdd;
    this.ivDelete = ivDelete;
    this.ivRightArrow = ivRightArrow;
    this.room = room;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneDeviceMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneDeviceMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view this layout's root; parent is passed only so the inflater can
    // build LayoutParams of the parent's type.
    View root = inflater.inflate(R.layout.item_scene_device_multi, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneDeviceMultiBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order of the ID names, and the first missing child ends the block.
    missingId: {
      id = R.id.device;
      ShapeableLinearLayout device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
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

      id = R.id.device_scene;
      MarqueeTextView deviceScene = ViewBindings.findChildViewById(rootView, id);
      if (deviceScene == null) {
        break missingId;
      }

      // iv_add is also used by ItemRecommendSceneBinding. Each search is limited to its own
      // rootView's subtree, so the shared name does not mix up the two layouts.
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.room;
      TextView room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several parameters share
      // the types ImageView and TextView, so a swap would still compile and would bind the wrong
      // views.
      return new ItemSceneDeviceMultiBinding((ConstraintLayout) rootView, device, deviceIcon,
          deviceName, deviceScene, ivAdd, ivDelete, ivRightArrow, room);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
