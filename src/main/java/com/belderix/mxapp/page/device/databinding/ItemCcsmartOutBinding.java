/*
 * Wraps item_ccsmart_out: a root LinearLayout holding an icon, an add icon and a name label.
 * inflate hands the new layout to bind, which looks the three up in order and returns only when
 * all of them exist.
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

import com.belderix.mxapp.page.device.R;

/**
 * Holds the views of item_ccsmart_out: an item's icon and name, and its add button.
 */
public final class ItemCcsmartOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView name;

  private ItemCcsmartOutBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull ImageView ivAdd, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivAdd = ivAdd;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCcsmartOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCcsmartOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent still decides the root's LayoutParams; the root is
    // attached below only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ccsmart_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCcsmartOutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is icon, iv_add, name; the first one absent ends the search.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_add;
      // Both icons are ImageViews, so if their ids were swapped in the layout, each field would
      // bind to the other's view with no error.
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ItemCcsmartOutBinding((LinearLayout) rootView, icon, ivAdd, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the id still held in id, e.g. one ending in
    // id/name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
