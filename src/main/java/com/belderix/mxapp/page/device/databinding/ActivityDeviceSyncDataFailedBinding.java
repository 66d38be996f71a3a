/*
 * Holds typed references to the views of the activity_device_sync_data_failed layout: a
 * LinearLayout root plus an icon, a name, a toolbar and a failure-detail text. Both inflate
 * overloads lead to bind. bind looks up each child by id and builds the binding only once all four
 * are found. Otherwise it throws an exception that names the first id it could not find.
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

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.device.R;

public final class ActivityDeviceSyncDataFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvFailedDetail;

  private ActivityDeviceSyncDataFailedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull TextView name, @NonNull TopBarView toolbar,
      @NonNull TextView tvFailedDetail) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.toolbar = toolbar;
    this.tvFailedDetail = tvFailedDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSyncDataFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSyncDataFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; attaching happens by hand below,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_sync_data_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSyncDataFailedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order icon, name, toolbar, tv_failed_detail. If both name and toolbar are
    // absent, id still holds R.id.name when the block exits, so only name is reported.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_failed_detail;
      TextView tvFailedDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvFailedDetail == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all four children
      // were found.
      return new ActivityDeviceSyncDataFailedBinding((LinearLayout) rootView, icon, name, toolbar,
          tvFailedDetail);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
