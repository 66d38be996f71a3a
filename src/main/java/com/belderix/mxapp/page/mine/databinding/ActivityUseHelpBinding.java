/*
 * Binds the activity_use_help layout, a LinearLayout root with a TopBarView, a RecyclerView,
 * several LinearLayout rows, a ShapeableLinearLayout and text views, to typed final fields. The
 * inflate methods build the tree and pass its root to bind. bind looks up the ten required
 * children in a fixed order and builds the binding only when all are present; otherwise it throws,
 * naming the first missing ID. getRoot gives the caller the root to show.
 */
package com.belderix.mxapp.page.mine.databinding;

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

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

/**
 * Holds direct references to views in one inflated tree, so an instance belongs to that tree and
 * stays valid only while that tree is in use.
 */
public final class ActivityUseHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a LinearLayout even though its name starts with cl; the type comes from the view
   * found at R.id.cl_device_faq, and code using it must treat it as a LinearLayout.
   */
  @NonNull
  public final LinearLayout clDeviceFaq;

  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final LinearLayout llAppFaq;

  @NonNull
  public final ShapeableLinearLayout llFaqType;

  @NonNull
  public final LinearLayout llGatewayFaq;

  @NonNull
  public final LinearLayout llOtherFaq;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDeviceFaq;

  @NonNull
  public final TextView tvFaqType;

  /**
   * Private, with bind as its only caller, so every stored view has already been checked for null.
   */
  private ActivityUseHelpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clDeviceFaq, @NonNull RecyclerView devices, @NonNull TextView feedback,
      @NonNull LinearLayout llAppFaq, @NonNull ShapeableLinearLayout llFaqType,
      @NonNull LinearLayout llGatewayFaq, @NonNull LinearLayout llOtherFaq,
      @NonNull TopBarView toolbar, @NonNull TextView tvDeviceFaq, @NonNull TextView tvFaqType) {
    this.rootView = rootView;
    this.clDeviceFaq = clDeviceFaq;
    this.devices = devices;
    this.feedback = feedback;
    this.llAppFaq = llAppFaq;
    this.llFaqType = llFaqType;
    this.llGatewayFaq = llGatewayFaq;
    this.llOtherFaq = llOtherFaq;
    this.toolbar = toolbar;
    this.tvDeviceFaq = tvDeviceFaq;
    this.tvFaqType = tvFaqType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUseHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must place the returned root, for example
    // with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUseHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; attachment is done by the addView call below, so
    // attachToParent set to true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_use_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUseHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // Stops at the first missing view. For example, if cl_device_faq, devices and feedback are
    // found but ll_app_faq is not, id stays at R.id.ll_app_faq and the remaining six lookups are
    // skipped.
    missingId: {
      id = R.id.cl_device_faq;
      LinearLayout clDeviceFaq = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceFaq == null) {
        break missingId;
      }

      id = R.id.devices;
      RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.ll_app_faq;
      LinearLayout llAppFaq = ViewBindings.findChildViewById(rootView, id);
      if (llAppFaq == null) {
        break missingId;
      }

      id = R.id.ll_faq_type;
      ShapeableLinearLayout llFaqType = ViewBindings.findChildViewById(rootView, id);
      if (llFaqType == null) {
        break missingId;
      }

      id = R.id.ll_gateway_faq;
      LinearLayout llGatewayFaq = ViewBindings.findChildViewById(rootView, id);
      if (llGatewayFaq == null) {
        break missingId;
      }

      id = R.id.ll_other_faq;
      LinearLayout llOtherFaq = ViewBindings.findChildViewById(rootView, id);
      if (llOtherFaq == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_faq;
      TextView tvDeviceFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceFaq == null) {
        break missingId;
      }

      id = R.id.tv_faq_type;
      TextView tvFaqType = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqType == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast requires the root view to be a
      // LinearLayout, or ClassCastException replaces the missing-view error.
      return new ActivityUseHelpBinding((LinearLayout) rootView, clDeviceFaq, devices, feedback,
          llAppFaq, llFaqType, llGatewayFaq, llOtherFaq, toolbar, tvDeviceFaq, tvFaqType);
    }
    // Resolves the failing ID to its full resource name for the message, rather than reporting the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
