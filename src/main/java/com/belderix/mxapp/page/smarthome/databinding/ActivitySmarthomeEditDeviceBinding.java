/*
 * Holds the edit-device layout's five required views in final fields. Both inflate overloads end
 * in bind, which finds each view once and constructs the binding only if none is missing, so every
 * public field is non-null for the binding's whole life.
 */
package com.belderix.mxapp.page.smarthome.databinding;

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

import com.belderix.mxapp.page.smarthome.R;
import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.base.widget.TopBarView;

/**
 * Binding for activity_smarthome_edit_device: the top bar, the view shown when the home has no devices, the often-used devices and the other devices by room.
 */
public final class ActivitySmarthomeEditDeviceBinding implements ViewBinding {
  /**
   * getRoot hands this out; bind casts the passed view to LinearLayout, so the layout must have
   * one at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TextView titleFavorite;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final RecyclerView rvNotDisplay;

  /**
   * Private; only bind constructs it, after all five lookups have returned views.
   */
  private ActivitySmarthomeEditDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarView toolbar,
      @NonNull EmptyView emptyView,
      @NonNull TextView titleFavorite,
      @NonNull RecyclerView rvFavorite,
      @NonNull RecyclerView rvNotDisplay) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.emptyView = emptyView;
    this.titleFavorite = titleFavorite;
    this.rvFavorite = rvFavorite;
    this.rvNotDisplay = rvNotDisplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmarthomeEditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root element's layout_width and layout_height are dropped until the
    // view is added somewhere with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmarthomeEditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout's root, not parent, which bind needs.
    // A given parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_smarthome_edit_device, parent, false);
    // parent may be null only while attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ActivitySmarthomeEditDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break it still holds the id that failed.
    // Checks run in field order and end at the first missing view.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.title_favorite;
      TextView titleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (titleFavorite == null) {
        break missingId;
      }

      id = R.id.rv_favorite;
      RecyclerView rvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorite == null) {
        break missingId;
      }

      id = R.id.rv_not_display;
      RecyclerView rvNotDisplay = ViewBindings.findChildViewById(rootView, id);
      if (rvNotDisplay == null) {
        break missingId;
      }

      // Only reached after every lookup found its view. A root of another type throws
      // ClassCastException here.
      return new ActivitySmarthomeEditDeviceBinding((LinearLayout) rootView, toolbar, emptyView, titleFavorite, rvFavorite, rvNotDisplay);
    }
    // Converts the int id to its resource name so the error identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
