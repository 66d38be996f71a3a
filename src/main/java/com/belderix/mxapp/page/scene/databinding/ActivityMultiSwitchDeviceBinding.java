/*
 * Binds the layout's root and ten child views: two ConstraintLayout panels, their selection
 * images, the clSwitch panel, a list with its empty view, a count label, a description and the
 * toolbar. inflate builds the tree unattached, adds it to the parent only when attachToParent is
 * true, and passes it to bind. bind looks each view up by id in a fixed order and returns a
 * binding only when all ten are found; otherwise it throws, naming the first missing id. The
 * fields are final, so a binding always refers to the views of one inflation.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

/**
 * The views of activity_multi_switch_device: devices or automations to turn on or off together.
 */
public final class ActivityMultiSwitchDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clClose;

  @NonNull
  public final ConstraintLayout clOpen;

  /**
   * Typed LinearLayout, unlike clClose and clOpen, so a cl_switch view of another type fails with
   * a ClassCastException at its lookup.
   */
  @NonNull
  public final LinearLayout clSwitch;

  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TextView hasSelectedDeviceCount;

  @NonNull
  public final ImageView ivCloseSelect;

  @NonNull
  public final ImageView ivOpenSelect;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDesc;

  /**
   * Private, so a binding is made only by bind, after every view has been found.
   */
  private ActivityMultiSwitchDeviceBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clClose, @NonNull ConstraintLayout clOpen, @NonNull LinearLayout clSwitch, @NonNull RecyclerView devices, @NonNull EmptyView emptyView, @NonNull TextView hasSelectedDeviceCount, @NonNull ImageView ivCloseSelect, @NonNull ImageView ivOpenSelect, @NonNull TopBarView toolbar, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.clClose = clClose;
    this.clOpen = clOpen;
    this.clSwitch = clSwitch;
    this.devices = devices;
    this.emptyView = emptyView;
    this.hasSelectedDeviceCount = hasSelectedDeviceCount;
    this.ivCloseSelect = ivCloseSelect;
    this.ivOpenSelect = ivOpenSelect;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiSwitchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attachment; without a parent the root's layout params are
    // not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiSwitchDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the layout's root rather than the parent, and the parent, if given,
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_multi_switch_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static ActivityMultiSwitchDeviceBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break out of the labeled block leaves it naming the view
    // that was missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids, so when several views are missing only the
      // first in that order is reported.
      id = R.id.cl_close;
      ConstraintLayout clClose = ViewBindings.findChildViewById(rootView, id);
      if (clClose == null) {
        break missingId;
      }

      id = R.id.cl_open;
      ConstraintLayout clOpen = ViewBindings.findChildViewById(rootView, id);
      if (clOpen == null) {
        break missingId;
      }

      id = R.id.cl_switch;
      LinearLayout clSwitch = ViewBindings.findChildViewById(rootView, id);
      if (clSwitch == null) {
        break missingId;
      }

      id = R.id.devices;
      RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.has_selected_device_count;
      TextView hasSelectedDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (hasSelectedDeviceCount == null) {
        break missingId;
      }

      id = R.id.iv_close_select;
      ImageView ivCloseSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSelect == null) {
        break missingId;
      }

      id = R.id.iv_open_select;
      ImageView ivOpenSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenSelect == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast throws if the layout's top view is not a LinearLayout.
      return new ActivityMultiSwitchDeviceBinding((LinearLayout) rootView, clClose, clOpen, clSwitch, devices, emptyView, hasSelectedDeviceCount, ivCloseSelect, ivOpenSelect, toolbar, tvDesc);
    }
    // Reached only by a break; the NullPointerException carries the missing id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
