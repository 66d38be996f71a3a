/*
 * Binds the views of the activity_device_detail layout, whose root is a LinearLayout, to typed
 * fields. inflate loads the layout without attaching it, adds the root to a parent only on
 * request, and then calls bind. bind finds eighteen child views by id in a fixed order, many of
 * them NotifyItemView rows, and builds the binding only when all eighteen are found. The first
 * missing id stops the lookups and is reported in the exception, so a returned binding always has
 * every field set.
 */
package com.belderix.mxapp.page.device.databinding;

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
import com.belderix.mxapp.page.device.R;

/**
 * All public fields are final and filled once by the private constructor, so they hold the views
 * that bind found for the life of the binding.
 */
public final class ActivityDeviceDetailBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; getRoot returns it with the
   * same narrowed type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final ImageView btnEditName;

  @NonNull
  public final CustomizeSwitchView commonlyUsedAction;

  @NonNull
  public final NotifyItemView itemChangeWifi;

  @NonNull
  public final NotifyItemView itemDeviceIdentify;

  @NonNull
  public final NotifyItemView itemDeviceReplace;

  @NonNull
  public final NotifyItemView itemDeviceShare;

  @NonNull
  public final NotifyItemView itemFeedback;

  @NonNull
  public final NotifyItemView itemGatewayIp;

  @NonNull
  public final NotifyItemView itemHasPassword;

  @NonNull
  public final NotifyItemView itemNetworkConnectedState;

  @NonNull
  public final NotifyItemView itemOtaUpdate;

  @NonNull
  public final NotifyItemView itemRoomName;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final FrameLayout layoutCommonly;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDeviceAddTime;

  @NonNull
  public final TextView tvNickName;

  /**
   * Private, so instances exist only after bind has found all eighteen views; the argument order
   * matches the order of the lookups in bind.
   */
  private ActivityDeviceDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
      @NonNull ImageView btnEditName, @NonNull CustomizeSwitchView commonlyUsedAction,
      @NonNull NotifyItemView itemChangeWifi, @NonNull NotifyItemView itemDeviceIdentify,
      @NonNull NotifyItemView itemDeviceReplace, @NonNull NotifyItemView itemDeviceShare,
      @NonNull NotifyItemView itemFeedback, @NonNull NotifyItemView itemGatewayIp,
      @NonNull NotifyItemView itemHasPassword, @NonNull NotifyItemView itemNetworkConnectedState,
      @NonNull NotifyItemView itemOtaUpdate, @NonNull NotifyItemView itemRoomName,
      @NonNull ImageView ivDeviceIcon, @NonNull FrameLayout layoutCommonly,
      @NonNull TopBarView toolbar, @NonNull TextView tvDeviceAddTime, @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEditName = btnEditName;
    this.commonlyUsedAction = commonlyUsedAction;
    this.itemChangeWifi = itemChangeWifi;
    this.itemDeviceIdentify = itemDeviceIdentify;
    this.itemDeviceReplace = itemDeviceReplace;
    this.itemDeviceShare = itemDeviceShare;
    this.itemFeedback = itemFeedback;
    this.itemGatewayIp = itemGatewayIp;
    this.itemHasPassword = itemHasPassword;
    this.itemNetworkConnectedState = itemNetworkConnectedState;
    this.itemOtaUpdate = itemOtaUpdate;
    this.itemRoomName = itemRoomName;
    this.ivDeviceIcon = ivDeviceIcon;
    this.layoutCommonly = layoutCommonly;
    this.toolbar = toolbar;
    this.tvDeviceAddTime = tvDeviceAddTime;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; a non-null parent still lets the inflater build layout
    // params for the root before the optional addView below.
    View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
    // addView runs on parent directly, so attachToParent true must come with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order written, and the first failure wins; for example, if item_feedback
    // (eighth of eighteen) is absent, id holds R.id.item_feedback and the remaining ten lookups
    // are skipped.
    missingId: {
      id = R.id.btn_delete;
      // findChildViewById searches below rootView, and its result is cast to the declared type on
      // assignment, so a view of the wrong class under an id throws ClassCastException instead of
      // being reported as missing.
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

      id = R.id.item_change_wifi;
      NotifyItemView itemChangeWifi = ViewBindings.findChildViewById(rootView, id);
      if (itemChangeWifi == null) {
        break missingId;
      }

      id = R.id.item_device_identify;
      NotifyItemView itemDeviceIdentify = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceIdentify == null) {
        break missingId;
      }

      id = R.id.item_device_replace;
      NotifyItemView itemDeviceReplace = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceReplace == null) {
        break missingId;
      }

      id = R.id.item_device_share;
      NotifyItemView itemDeviceShare = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceShare == null) {
        break missingId;
      }

      id = R.id.item_feedback;
      NotifyItemView itemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedback == null) {
        break missingId;
      }

      id = R.id.item_gateway_ip;
      NotifyItemView itemGatewayIp = ViewBindings.findChildViewById(rootView, id);
      if (itemGatewayIp == null) {
        break missingId;
      }

      id = R.id.item_has_password;
      NotifyItemView itemHasPassword = ViewBindings.findChildViewById(rootView, id);
      if (itemHasPassword == null) {
        break missingId;
      }

      id = R.id.item_network_connected_state;
      NotifyItemView itemNetworkConnectedState = ViewBindings.findChildViewById(rootView, id);
      if (itemNetworkConnectedState == null) {
        break missingId;
      }

      id = R.id.item_ota_update;
      NotifyItemView itemOtaUpdate = ViewBindings.findChildViewById(rootView, id);
      if (itemOtaUpdate == null) {
        break missingId;
      }

      // When several views are absent, only the first in this sequence is reported; with both
      // item_room_name and tv_nick_name missing, the message names item_room_name.
      id = R.id.item_room_name;
      NotifyItemView itemRoomName = ViewBindings.findChildViewById(rootView, id);
      if (itemRoomName == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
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

      // This cast needs rootView itself to be a LinearLayout; a root of another type throws
      // ClassCastException here even after every child was found.
      return new ActivityDeviceDetailBinding((LinearLayout) rootView, btnDelete, btnEditName,
          commonlyUsedAction, itemChangeWifi, itemDeviceIdentify, itemDeviceReplace, itemDeviceShare,
          itemFeedback, itemGatewayIp, itemHasPassword, itemNetworkConnectedState, itemOtaUpdate,
          itemRoomName, ivDeviceIcon, layoutCommonly, toolbar, tvDeviceAddTime, tvNickName);
    }
    // getResourceName maps the numeric id back to its package:type/entry name, so the exception
    // names the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
