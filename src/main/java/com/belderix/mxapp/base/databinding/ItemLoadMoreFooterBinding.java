/*
 * Binds the load-more footer layout to typed references for its arrow image and footer text.
 * inflate creates the view tree and hands it to bind, while bind on its own serves a view already
 * inflated from this layout. bind resolves both children and fails fast if either is absent.
 */
package com.belderix.mxapp.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.R;

public final class ItemLoadMoreFooterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivArrow;

  public final TextView tvFooter;

  private ItemLoadMoreFooterBinding(ConstraintLayout rootView, ImageView ivArrow,
      TextView tvFooter) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvFooter = tvFooter;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemLoadMoreFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLoadMoreFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false gives the root layout parameters from parent without adding
    // it. Attachment happens below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_load_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLoadMoreFooterBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view; iv_arrow
    // is checked before tv_footer.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      return new ItemLoadMoreFooterBinding((ConstraintLayout) rootView, ivArrow, tvFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
