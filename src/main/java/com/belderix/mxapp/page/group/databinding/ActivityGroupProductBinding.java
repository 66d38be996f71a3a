/*
 * Holds the empty view, category list and top bar of activity_group_product in final fields.
 * inflate builds the layout and gives its root to bind. bind looks up each of the three views by
 * id under the root and constructs the binding only when all are found. A missing one ends the
 * labelled block, and bind throws an exception naming it.
 */
package com.belderix.mxapp.page.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.group.R;

/** The group product screen: its top bar, the list of categories and the view shown when it is empty. */
public final class ActivityGroupProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Only bind creates instances, and only once all three views were found, so every field is
   * non-null.
   */
  private ActivityGroupProductBinding(@NonNull LinearLayout rootView, @NonNull EmptyView emptyView, @NonNull RecyclerView rvCategory, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvCategory = rvCategory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so parent can still give it layout params; addView then
    // attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id naming the view that was missing;
      // only the first absent one in this order is reported.
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_category;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root of activity_group_product to be a LinearLayout; another root
      // type throws ClassCastException.
      return new ActivityGroupProductBinding((LinearLayout) rootView, emptyView, rvCategory, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
