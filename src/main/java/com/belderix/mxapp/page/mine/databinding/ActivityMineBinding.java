/*
 * Binds the views of the activity_mine layout to typed final fields so callers reach them without
 * their own lookups. The two inflate methods build a view tree from the layout and hand its root
 * to bind. bind finds each required child by ID in a fixed order and only then calls the private
 * constructor, so a missing child ends in an exception instead of a half-filled object. getRoot
 * returns the LinearLayout the tree starts from. Use inflate to create a new tree, or bind when
 * the tree already exists.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belderix.mxapp.base.widget.NotifyItemView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityMineBinding implements ViewBinding {
  /**
   * Root of the bound tree, taken from the view passed to bind and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is set once by the constructor from a lookup in bind that was already
   * checked for null, so a built binding never holds a null view.
   */
  @NonNull
  public final NotifyItemView itemAboutUs;

  @NonNull
  public final LinearLayout itemDeviceShare;

  @NonNull
  public final LinearLayout itemFamilyManage;

  @NonNull
  public final NotifyItemView itemFeedback;

  @NonNull
  public final NotifyItemView itemMoreService;

  @NonNull
  public final NotifyItemView itemNotificationCenter;

  @NonNull
  public final NotifyItemView itemOtaUpdate;

  @NonNull
  public final NotifyItemView itemProductExperience;

  @NonNull
  public final NotifyItemView itemSetting;

  @NonNull
  public final NotifyItemView itemUseHelp;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final FrameLayout layoutClose;

  @NonNull
  public final ConstraintLayout personalInformation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSetProfile;

  /**
   * Private, so bind, which checks every view first, is the only way to build an instance; the
   * constructor itself only stores its arguments.
   */
  private ActivityMineBinding(@NonNull LinearLayout rootView, @NonNull NotifyItemView itemAboutUs,
      @NonNull LinearLayout itemDeviceShare, @NonNull LinearLayout itemFamilyManage,
      @NonNull NotifyItemView itemFeedback, @NonNull NotifyItemView itemMoreService,
      @NonNull NotifyItemView itemNotificationCenter, @NonNull NotifyItemView itemOtaUpdate,
      @NonNull NotifyItemView itemProductExperience, @NonNull NotifyItemView itemSetting,
      @NonNull NotifyItemView itemUseHelp, @NonNull ShapeableImageView ivIcon,
      @NonNull FrameLayout layoutClose, @NonNull ConstraintLayout personalInformation,
      @NonNull TextView tvName, @NonNull TextView tvSetProfile) {
    this.rootView = rootView;
    this.itemAboutUs = itemAboutUs;
    this.itemDeviceShare = itemDeviceShare;
    this.itemFamilyManage = itemFamilyManage;
    this.itemFeedback = itemFeedback;
    this.itemMoreService = itemMoreService;
    this.itemNotificationCenter = itemNotificationCenter;
    this.itemOtaUpdate = itemOtaUpdate;
    this.itemProductExperience = itemProductExperience;
    this.itemSetting = itemSetting;
    this.itemUseHelp = itemUseHelp;
    this.ivIcon = ivIcon;
    this.layoutClose = layoutClose;
    this.personalInformation = personalInformation;
    this.tvName = tvName;
    this.tvSetProfile = tvSetProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, which is the view to hand to setContentView
    // or to add to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is not in any hierarchy until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; passing parent only lets it build layout params for the
    // root. When attachToParent is true the root is added just below, so parent must not be null
    // in that case or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Even a freshly inflated tree goes through bind, so a layout that lacks one of the IDs fails
    // right here.
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // Lookups run in the order below and stop at the first failure. For example, if item_about_us,
    // item_device_share and item_family_manage are found but item_feedback is not, id still holds
    // R.id.item_feedback, no later lookup runs, and that is the ID reported.
    missingId: {
      id = R.id.item_about_us;
      NotifyItemView itemAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (itemAboutUs == null) {
        break missingId;
      }

      id = R.id.item_device_share;
      LinearLayout itemDeviceShare = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceShare == null) {
        break missingId;
      }

      id = R.id.item_family_manage;
      LinearLayout itemFamilyManage = ViewBindings.findChildViewById(rootView, id);
      if (itemFamilyManage == null) {
        break missingId;
      }

      id = R.id.item_feedback;
      NotifyItemView itemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedback == null) {
        break missingId;
      }

      id = R.id.item_more_service;
      NotifyItemView itemMoreService = ViewBindings.findChildViewById(rootView, id);
      if (itemMoreService == null) {
        break missingId;
      }

      id = R.id.item_notification_center;
      NotifyItemView itemNotificationCenter = ViewBindings.findChildViewById(rootView, id);
      if (itemNotificationCenter == null) {
        break missingId;
      }

      id = R.id.item_ota_update;
      NotifyItemView itemOtaUpdate = ViewBindings.findChildViewById(rootView, id);
      if (itemOtaUpdate == null) {
        break missingId;
      }

      id = R.id.item_product_experience;
      NotifyItemView itemProductExperience = ViewBindings.findChildViewById(rootView, id);
      if (itemProductExperience == null) {
        break missingId;
      }

      id = R.id.item_setting;
      NotifyItemView itemSetting = ViewBindings.findChildViewById(rootView, id);
      if (itemSetting == null) {
        break missingId;
      }

      id = R.id.item_use_help;
      NotifyItemView itemUseHelp = ViewBindings.findChildViewById(rootView, id);
      if (itemUseHelp == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_close;
      FrameLayout layoutClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutClose == null) {
        break missingId;
      }

      id = R.id.personal_information;
      ConstraintLayout personalInformation = ViewBindings.findChildViewById(rootView, id);
      if (personalInformation == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_set_profile;
      TextView tvSetProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvSetProfile == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast needs the root itself to be a
      // LinearLayout, otherwise ClassCastException is thrown instead of the missing-view error.
      return new ActivityMineBinding((LinearLayout) rootView, itemAboutUs, itemDeviceShare,
          itemFamilyManage, itemFeedback, itemMoreService, itemNotificationCenter, itemOtaUpdate,
          itemProductExperience, itemSetting, itemUseHelp, ivIcon, layoutClose, personalInformation,
          tvName, tvSetProfile);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the layout ID rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding with a null view is never returned, and the failure shows when
    // binding, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
