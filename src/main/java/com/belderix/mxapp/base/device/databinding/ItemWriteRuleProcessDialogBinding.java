/*
 * Binds one row of the rule-writing progress dialog layout, rooted in a RelativeLayout, to its
 * description, device image, device name, state icon and save-failed text. Callers either inflate
 * a row, which creates it and runs bind, or bind a row view they already hold. Either way, the
 * result exposes the five children as final public fields for the caller to fill in.
 */
package com.belderix.mxapp.base.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.device.R;

public final class ItemWriteRuleProcessDialogBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView desc;

  public final ImageView deviceImage;

  public final TextView deviceName;

  public final ImageView ivState;

  public final TextView saveFailed;

  private ItemWriteRuleProcessDialogBinding(RelativeLayout rootView, TextView desc,
      ImageView deviceImage, TextView deviceName, ImageView ivState, TextView saveFailed) {
    this.rootView = rootView;
    this.desc = desc;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.ivState = ivState;
    this.saveFailed = saveFailed;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemWriteRuleProcessDialogBinding inflate(LayoutInflater inflater) {
    // Uses no parent, so the row keeps no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  public static ItemWriteRuleProcessDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_write_rule_process_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemWriteRuleProcessDialogBinding bind(View rootView) {
    int id;
    // Checks run desc, device_image, device_name, iv_state, save_failed, and the first null stops
    // the search. With only save_failed absent, all four earlier lookups succeed and the message
    // names save_failed.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.device_image;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.save_failed;
      TextView saveFailed = ViewBindings.findChildViewById(rootView, id);
      if (saveFailed == null) {
        break missingId;
      }

      return new ItemWriteRuleProcessDialogBinding((RelativeLayout) rootView, desc, deviceImage,
          deviceName, ivState, saveFailed);
    }
    // Reaching here means a required child is missing. That is reported as a NullPointerException
    // carrying the resource name of the view whose ID is held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
