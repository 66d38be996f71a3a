/*
 * Binds the views of the activity_device_sync_matter_list layout to typed fields. inflate loads
 * the layout unattached, adds the root to a parent only when asked, and then calls bind. bind
 * finds seven child views by id in a fixed order and builds the binding only when every one
 * exists. Otherwise it throws, naming the first id that had no view.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.device.R;

/**
 * Public fields are final and set once by the private constructor; none is null, because bind
 * throws before construction on any missing id.
 */
public final class ActivityDeviceSyncMatterListBinding implements ViewBinding {
  /**
   * Reached through getRoot, which returns the ConstraintLayout type that bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGateway;

  @NonNull
  public final TextView tvMatterGateway;

  @NonNull
  public final ShapeableButton tvNext;

  private ActivityDeviceSyncMatterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView rvDevice, @NonNull TopBarView toolbar,
      @NonNull TextView tvDesc, @NonNull TextView tvGateway, @NonNull TextView tvMatterGateway,
      @NonNull ShapeableButton tvNext) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
    this.tvGateway = tvGateway;
    this.tvMatterGateway = tvMatterGateway;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSyncMatterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSyncMatterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent still lets it build the root's layout
    // params before the optional addView.
    View root = inflater.inflate(R.layout.activity_device_sync_matter_list, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSyncMatterListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if tv_gateway is missing, id holds R.id.tv_gateway at the break and the lookups
    // for tv_matter_gateway and tv_next never run.
    missingId: {
      id = R.id.empty_view;
      // The generic lookup result is cast on assignment, so a view of a different class under an
      // id throws ClassCastException instead of breaking out.
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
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

      id = R.id.tv_gateway;
      TextView tvGateway = ViewBindings.findChildViewById(rootView, id);
      if (tvGateway == null) {
        break missingId;
      }

      id = R.id.tv_matter_gateway;
      TextView tvMatterGateway = ViewBindings.findChildViewById(rootView, id);
      if (tvMatterGateway == null) {
        break missingId;
      }

      id = R.id.tv_next;
      ShapeableButton tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; another root type fails here even
      // when all seven lookups succeed.
      return new ActivityDeviceSyncMatterListBinding((ConstraintLayout) rootView, emptyView,
          rvDevice, toolbar, tvDesc, tvGateway, tvMatterGateway, tvNext);
    }
    // getResourceName gives the id's full package:type/entry name, so the exception points at the
    // missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
