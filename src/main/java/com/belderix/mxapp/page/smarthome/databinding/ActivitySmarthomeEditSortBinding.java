/*
 * Holds the edit-sort layout's top bar and three title-and-list pairs as final fields. Both
 * inflate overloads delegate to bind, which resolves all seven views once and builds a binding
 * only if each one is found, so callers can use every field without null checks.
 */
package com.belderix.mxapp.page.smarthome.databinding;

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

import com.belderix.mxapp.page.smarthome.R;
import com.belderix.mxapp.base.widget.TopBarView;

/**
 * Binding for activity_smarthome_edit_sort: the top bar and the home page's three sections (often used, areas, not shown), each a title and a list.
 */
public final class ActivitySmarthomeEditSortBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the passed view to LinearLayout, so the layout's outermost
   * element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView titleFavorite;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final TextView titleArea;

  @NonNull
  public final RecyclerView rvArea;

  @NonNull
  public final TextView titleNotDisplay;

  @NonNull
  public final RecyclerView rvNotDisplay;

  /**
   * Private; bind is its only caller, and it passes views in the same order as its lookups.
   */
  private ActivitySmarthomeEditSortBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarView toolbar,
      @NonNull TextView titleFavorite,
      @NonNull RecyclerView rvFavorite,
      @NonNull TextView titleArea,
      @NonNull RecyclerView rvArea,
      @NonNull TextView titleNotDisplay,
      @NonNull RecyclerView rvNotDisplay) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleFavorite = titleFavorite;
    this.rvFavorite = rvFavorite;
    this.titleArea = titleArea;
    this.rvArea = rvArea;
    this.titleNotDisplay = titleNotDisplay;
    this.rvNotDisplay = rvNotDisplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmarthomeEditSortBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_width and layout_height on the root element are ignored until
    // the view is added with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmarthomeEditSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout's root instead of parent. That
    // root is what bind needs, while a non-null parent still gives it fitting layout params.
    View root = inflater.inflate(R.layout.activity_smarthome_edit_sort, parent, false);
    // This branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ActivitySmarthomeEditSortBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so breaking out leaves it naming the view that was missing.
    // Lookups go in field order and stop at the first null, so later views are not checked.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title_favorite;
      TextView titleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (titleFavorite == null) {
        break missingId;
      }

      id = R.id.rv_favorite;
      RecyclerView rvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorite == null) {
        break missingId;
      }

      id = R.id.title_area;
      TextView titleArea = ViewBindings.findChildViewById(rootView, id);
      if (titleArea == null) {
        break missingId;
      }

      id = R.id.rv_area;
      RecyclerView rvArea = ViewBindings.findChildViewById(rootView, id);
      if (rvArea == null) {
        break missingId;
      }

      id = R.id.title_not_display;
      TextView titleNotDisplay = ViewBindings.findChildViewById(rootView, id);
      if (titleNotDisplay == null) {
        break missingId;
      }

      id = R.id.rv_not_display;
      RecyclerView rvNotDisplay = ViewBindings.findChildViewById(rootView, id);
      if (rvNotDisplay == null) {
        break missingId;
      }

      // Runs only when all seven views were found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivitySmarthomeEditSortBinding((LinearLayout) rootView, toolbar, titleFavorite, rvFavorite, titleArea, rvArea, titleNotDisplay, rvNotDisplay);
    }
    // getResourceName yields the id's resource name, so the error message names the view instead
    // of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
