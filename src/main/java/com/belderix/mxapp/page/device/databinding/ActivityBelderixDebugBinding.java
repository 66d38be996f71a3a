/*
 * Binds the views of the activity_belderix_debug layout to typed fields. inflate loads the layout
 * without attaching it, can add the root to a parent, and then calls bind. bind finds six child
 * views by id in order and builds the binding only if all exist. Otherwise it throws with the
 * resource name of the first id that was not found.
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

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.device.R;

/**
 * Holds the views of the activity_belderix_debug layout. All fields are non-null because bind throws
 * before construction if any of the six child ids is missing.
 */
public final class ActivityBelderixDebugBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvAk;

  @NonNull
  public final TextView tvAkContent;

  @NonNull
  public final TextView tvNk;

  @NonNull
  public final TextView tvNkContent;

  private ActivityBelderixDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDevice, @NonNull TopBarView toolbar, @NonNull TextView tvAk,
      @NonNull TextView tvAkContent, @NonNull TextView tvNk, @NonNull TextView tvNkContent) {
    this.rootView = rootView;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
    this.tvAk = tvAk;
    this.tvAkContent = tvAkContent;
    this.tvNk = tvNk;
    this.tvNkContent = tvNkContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBelderixDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBelderixDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when parent is non-null it only provides layout params, and the
    // root is added below if requested.
    View root = inflater.inflate(R.layout.activity_belderix_debug, parent, false);
    // Calling with attachToParent true requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBelderixDebugBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If tv_ak is missing, id stays R.id.tv_ak at the break and tvAkContent, tvNk and tvNkContent
    // are never looked up.
    missingId: {
      id = R.id.rv_device;
      // The generic result is cast to RecyclerView on assignment, so a view of another class under
      // rv_device throws ClassCastException instead of reaching the null check.
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_ak;
      TextView tvAk = ViewBindings.findChildViewById(rootView, id);
      if (tvAk == null) {
        break missingId;
      }

      id = R.id.tv_ak_content;
      TextView tvAkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAkContent == null) {
        break missingId;
      }

      id = R.id.tv_nk;
      TextView tvNk = ViewBindings.findChildViewById(rootView, id);
      if (tvNk == null) {
        break missingId;
      }

      id = R.id.tv_nk_content;
      TextView tvNkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNkContent == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed; a wrong root type
      // fails here after all six lookups pass.
      return new ActivityBelderixDebugBinding((ConstraintLayout) rootView, rvDevice, toolbar, tvAk,
          tvAkContent, tvNk, tvNkContent);
    }
    // The id is turned into its full resource name so the exception message says which entry is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
