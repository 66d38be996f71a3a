/*
 * Binds the fragment_room layout, whose root is a SwipeRefreshLayout holding a TabLayout, a
 * ViewPager2, an ImageView and two plain views. bind looks up five child ids in order and takes
 * the remaining field, refresh, from the root itself. It then builds the binding or throws, naming
 * the first missing id.
 */
package com.belderix.mxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belderix.mxapp.R;

public final class FragmentRoomBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Typed as plain View here, unlike the TextView bound to the same ble_state id in
   * ActivityMainBinding, so only View methods are available without a cast.
   */
  @NonNull
  public final View bleState;

  @NonNull
  public final ImageView ivEdit;

  /**
   * Same object as getRoot() returns, since bind fills both from rootView.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TabLayout tabLayoutRoom;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final View wrapper;

  private FragmentRoomBinding(@NonNull SwipeRefreshLayout rootView, @NonNull View bleState,
      @NonNull ImageView ivEdit, @NonNull SwipeRefreshLayout refresh,
      @NonNull TabLayout tabLayoutRoom, @NonNull ViewPager2 viewPager2, @NonNull View wrapper) {
    this.rootView = rootView;
    this.bleState = bleState;
    this.ivEdit = ivEdit;
    this.refresh = refresh;
    this.tabLayoutRoom = tabLayoutRoom;
    this.viewPager2 = viewPager2;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ble_state;
      View bleState = ViewBindings.findChildViewById(rootView, id);
      if (bleState == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a SwipeRefreshLayout throws
      // ClassCastException before tab_layout_room, view_pager2 and wrapper are even checked.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;

      id = R.id.tab_layout_room;
      TabLayout tabLayoutRoom = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutRoom == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      id = R.id.wrapper;
      View wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // All five lookups succeeded; this second cast of the same root cannot fail once the first
      // one passed.
      return new FragmentRoomBinding((SwipeRefreshLayout) rootView, bleState, ivEdit, refresh,
          tabLayoutRoom, viewPager2, wrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
