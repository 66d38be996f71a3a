/*
 * Holds typed references to the views of the home settings layout, so callers reach them without
 * looking up ids. inflate builds the view tree and hands its root to bind. bind looks up each
 * required child by id and either returns a binding holding all of them or throws, naming the
 * first one absent. getRoot gives back the LinearLayout root.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.home.R;
import com.belderix.mxapp.base.widget.SettingItemView;
import com.belderix.mxapp.base.widget.TopBarView;

/**
 * Binding for activity_home_edit: the top bar, the home's name, rooms, devices and location rows, its members and the hand-over button.
 */
public final class ActivityHomeEditBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as the ViewBinding interface expects.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final SettingItemView familyName;

  @NonNull
  public final SettingItemView roomManager;

  @NonNull
  public final SettingItemView deviceCount;

  @NonNull
  public final SettingItemView familyLocation;

  @NonNull
  public final TextView tvMember;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final TextView handOver;

  private ActivityHomeEditBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarView toolbar,
      @NonNull SettingItemView familyName,
      @NonNull SettingItemView roomManager,
      @NonNull SettingItemView deviceCount,
      @NonNull SettingItemView familyLocation,
      @NonNull TextView tvMember,
      @NonNull RecyclerView memberList,
      @NonNull TextView handOver) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.familyName = familyName;
    this.roomManager = roomManager;
    this.deviceCount = deviceCount;
    this.familyLocation = familyLocation;
    this.tvMember = tvMember;
    this.memberList = memberList;
    this.handOver = handOver;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is always the layout's own root and not the
    // parent. The root is then added by hand only when asked, because bind needs the layout's
    // root.
    View root = inflater.inflate(R.layout.activity_home_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ActivityHomeEditBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup. A break out of this labelled block therefore
    // leaves id naming exactly the view that was not found. The lookups run in field order and
    // stop at the first miss.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.family_name;
      SettingItemView familyName = ViewBindings.findChildViewById(rootView, id);
      if (familyName == null) {
        break missingId;
      }

      id = R.id.room_manager;
      SettingItemView roomManager = ViewBindings.findChildViewById(rootView, id);
      if (roomManager == null) {
        break missingId;
      }

      id = R.id.device_count;
      SettingItemView deviceCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceCount == null) {
        break missingId;
      }

      id = R.id.family_location;
      SettingItemView familyLocation = ViewBindings.findChildViewById(rootView, id);
      if (familyLocation == null) {
        break missingId;
      }

      id = R.id.tv_member;
      TextView tvMember = ViewBindings.findChildViewById(rootView, id);
      if (tvMember == null) {
        break missingId;
      }

      id = R.id.member_list;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.hand_over;
      TextView handOver = ViewBindings.findChildViewById(rootView, id);
      if (handOver == null) {
        break missingId;
      }

      // This line is reached only when all eight views were found. The root must itself be a
      // LinearLayout, or this cast throws ClassCastException.
      return new ActivityHomeEditBinding((LinearLayout) rootView, toolbar, familyName, roomManager, deviceCount, familyLocation, tvMember, memberList, handOver);
    }
    // getResourceName turns the numeric id into its resource name (package, type and entry), so
    // the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
