/*
 * Wraps fragment_smart_home, whose root is a SwipeRefreshLayout, and finds the empty view, the
 * edit icon and the home list under it. inflate creates the layout and hands it to bind, which
 * checks each required child in turn and stops at the first one missing.
 */
package com.belderix.mxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.R;
import com.belderix.mxapp.base.widget.EmptyView;

/**
 * The home page: its edit entry, the list of sections, and the view shown when the home has nothing to show.
 * rootView and refresh are the same SwipeRefreshLayout.
 */
public final class FragmentSmartHomeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvHome;

  private FragmentSmartHomeBinding(@NonNull SwipeRefreshLayout rootView, @NonNull EmptyView emptyView,
      @NonNull ImageView ivEdit, @NonNull SwipeRefreshLayout refresh, @NonNull RecyclerView rvHome) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivEdit = ivEdit;
    this.refresh = refresh;
    this.rvHome = rvHome;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; the root is added to it below, and only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_smart_home, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order (empty_view, iv_edit, rv_home); the first null breaks out while
    // id still names the view not found.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      // The refresh layout is the root itself, which findChildViewById does not search.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;

      id = R.id.rv_home;
      RecyclerView rvHome = ViewBindings.findChildViewById(rootView, id);
      if (rvHome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is some other view type.
      return new FragmentSmartHomeBinding((SwipeRefreshLayout) rootView, emptyView, ivEdit, refresh, rvHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name, e.g. one ending in id/rv_home when only
    // the list is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
