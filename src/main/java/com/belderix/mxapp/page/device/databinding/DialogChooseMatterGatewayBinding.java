/*
 * Wraps dialog_choose_matter_gateway: bind finds the close text, the empty view and the device
 * list under the root and fails on the first one missing. It stores the root twice, once for
 * getRoot and once as the public rootView field.
 */
package com.belderix.mxapp.page.device.databinding;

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

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.page.device.R;

/**
 * Holds the views of dialog_choose_matter_gateway. Its root has the id root_view, so the root field is rootView too.
 */
public final class DialogChooseMatterGatewayBinding implements ViewBinding {
  /**
   * Kept apart from the public rootView so getRoot has its own backing field; both hold the same
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView rvDevice;

  private DialogChooseMatterGatewayBinding(@NonNull LinearLayout rootView_, @NonNull LinearLayout rootView, @NonNull TextView close, @NonNull EmptyView emptyView, @NonNull RecyclerView rvDevice) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.close = close;
    this.emptyView = emptyView;
    this.rvDevice = rvDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object as the rootView field.
    return rootView_;
  }

  @NonNull
  public static DialogChooseMatterGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseMatterGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams; a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_choose_matter_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseMatterGatewayBinding bind(@NonNull View rootView) {
    int id;
    // Checks close, empty_view and rv_device in that order; id keeps the last one tried, which is
    // the missing one after a break.
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      // The one root is cast once for each root field; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogChooseMatterGatewayBinding((LinearLayout) rootView, (LinearLayout) rootView, close, emptyView, rvDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
