/*
 * Collects the ten views of activity_group_detail into final fields so the screen's code can set
 * and listen to them directly. inflate creates the layout from a LayoutInflater and passes the
 * root to bind. bind finds each view among the root's descendants, in a fixed order. It builds the
 * binding only when every lookup succeeds. If one fails, control leaves the labelled block and
 * bind throws with that view's resource name.
 */
package com.belderix.mxapp.page.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.mxapp.base.widget.NotifyItemView;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.group.R;

/** A group's detail screen: icon, name and its edit button, created time, room, device count, the often-used switch and dissolve. */
public final class ActivityGroupDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final ImageView btnEditName;

  @NonNull
  public final CustomizeSwitchView commonlyUsedAction;

  @NonNull
  public final NotifyItemView itemDeviceCount;

  @NonNull
  public final NotifyItemView itemRoomName;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final FrameLayout layoutCommonly;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDeviceAddTime;

  @NonNull
  public final TextView tvNickName;

  /**
   * Private, so the only way to obtain an instance is bind, after all ten lookups succeeded; every
   * public field is therefore non-null.
   */
  private ActivityGroupDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete, @NonNull ImageView btnEditName, @NonNull CustomizeSwitchView commonlyUsedAction, @NonNull NotifyItemView itemDeviceCount, @NonNull NotifyItemView itemRoomName, @NonNull ImageView ivIcon, @NonNull FrameLayout layoutCommonly, @NonNull TopBarView toolbar, @NonNull TextView tvDeviceAddTime, @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEditName = btnEditName;
    this.commonlyUsedAction = commonlyUsedAction;
    this.itemDeviceCount = itemDeviceCount;
    this.itemRoomName = itemRoomName;
    this.ivIcon = ivIcon;
    this.layoutCommonly = layoutCommonly;
    this.toolbar = toolbar;
    this.tvDeviceAddTime = tvDeviceAddTime;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The LinearLayout the layout was inflated into; every other field is one of its descendants.
    return rootView;
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root detached while parent still supplies its layout params;
    // addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that the code after it can still read which view was
    // being looked up.
    int id;
    missingId: {
      // Each break skips straight to the throw with id still set to the view that failed, so only
      // the first missing view in this order is reported.
      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit_name;
      ImageView btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName == null) {
        break missingId;
      }

      id = R.id.commonly_used_action;
      CustomizeSwitchView commonlyUsedAction = ViewBindings.findChildViewById(rootView, id);
      if (commonlyUsedAction == null) {
        break missingId;
      }

      id = R.id.item_device_count;
      NotifyItemView itemDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceCount == null) {
        break missingId;
      }

      id = R.id.item_room_name;
      NotifyItemView itemRoomName = ViewBindings.findChildViewById(rootView, id);
      if (itemRoomName == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_commonly;
      FrameLayout layoutCommonly = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommonly == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_add_time;
      TextView tvDeviceAddTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAddTime == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityGroupDetailBinding((LinearLayout) rootView, btnDelete, btnEditName, commonlyUsedAction, itemDeviceCount, itemRoomName, ivIcon, layoutCommonly, toolbar, tvDeviceAddTime, tvNickName);
    }
    // getResourceName returns a name of the form package:id/entry, such as one ending in
    // id/btn_delete, which is more readable in the message than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a null result, so a layout that lacks one of these views
    // fails at once when bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
