/*
 * Binds the dialog layout's root and four child views, and holds the root twice: privately as
 * root, which getRoot returns, and publicly as the rootView field. Both point at the same
 * LinearLayout, because bind casts the view it was given into each. inflate builds the tree
 * unattached, attaches it only on request and calls bind, which throws on the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

/**
 * The views of dialog_action_v2: the rows that set a device's properties, with cancel and complete.
 */
public final class DialogActionV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LinearLayout llAction;

  /**
   * The same view as root, so it needs no lookup of its own.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The parameter rootView fills the private root, and rootView_ fills the public rootView field.
   */
  private DialogActionV2Binding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView complete, @NonNull ImageView ivCancel, @NonNull LinearLayout llAction, @NonNull LinearLayout rootView_) {
    this.root = rootView;
    this.cancel = cancel;
    this.complete = complete;
    this.ivCancel = ivCancel;
    this.llAction = llAction;
    this.rootView = rootView_;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogActionV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach off returns the layout's own root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.dialog_action_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static DialogActionV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in alphabetical order of the ids: cancel, complete, iv_cancel, ll_action.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      // The given root serves as the public rootView field; the cast throws if the top view isn't
      // a LinearLayout.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new DialogActionV2Binding((LinearLayout) rootView, cancel, complete, ivCancel, llAction, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
