/*
 * Binds the views of the activity_device_recovery_list layout to typed fields. inflate loads the
 * layout without attaching it, can then add the root to a parent, and passes the root to bind.
 * bind looks up seven child views by id, two of them ShapeableButton instances, and constructs the
 * binding only if all are present. A missing view stops the lookup and throws an exception naming
 * that view's id.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Holds the views of the activity_device_recovery_list layout. Fields are never null: bind throws
 * before construction if any of the seven child ids is absent.
 */
public final class ActivityDeviceRecoveryListBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, matching the cast applied in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ShapeableButton tvNext;

  @NonNull
  public final ShapeableButton tvRestart;

  /**
   * Private, so construction happens only in bind after every lookup has returned a view.
   */
  private ActivityDeviceRecoveryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView emptyView, @NonNull LinearLayout layoutContent, @NonNull RecyclerView rvDevice, @NonNull TopBarView toolbar,
      @NonNull TextView tvDesc, @NonNull ShapeableButton tvNext,
      @NonNull ShapeableButton tvRestart) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.layoutContent = layoutContent;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
    this.tvNext = tvNext;
    this.tvRestart = tvRestart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceRecoveryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceRecoveryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only shapes the root's layout params, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_device_recovery_list, parent, false);
    // With attachToParent true, parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceRecoveryListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if rv_device is absent, id equals R.id.rv_device at the break, and toolbar,
    // tv_desc, tv_next and tv_restart are never searched.
    missingId: {
      id = R.id.empty_view;
      // The result is cast to EmptyView on assignment, so a view of another class under empty_view
      // throws ClassCastException rather than reaching the null check.
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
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

      id = R.id.tv_next;
      ShapeableButton tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_restart;
      ShapeableButton tvRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvRestart == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; any other root type throws ClassCastException
      // here once all seven children are found.
      return new ActivityDeviceRecoveryListBinding((ConstraintLayout) rootView, emptyView, layoutContent, rvDevice,
          toolbar, tvDesc, tvNext, tvRestart);
    }
    // Converting the id to its resource name makes the exception message name the missing entry
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
