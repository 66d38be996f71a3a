/*
 * Binds the fragment_room_info layout: a FrameLayout root with a LinearLayout, a RecyclerView and
 * a ShapeableButton as required children. inflate creates the tree and passes its root to bind.
 * bind checks the three ids in order, then returns a binding or throws naming the first missing
 * id.
 */
package com.belderix.mxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.R;
import com.belderix.mxapp.base.widget.ShapeableButton;

public final class FragmentRoomInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutAdd;

  @NonNull
  public final RecyclerView rvDevice;

  /**
   * Holds the root FrameLayout itself, not a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout swipeRefreshLayout;

  @NonNull
  public final ShapeableButton tvAdd;

  private FragmentRoomInfoBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutAdd,
      @NonNull RecyclerView rvDevice, @NonNull FrameLayout swipeRefreshLayout,
      @NonNull ShapeableButton tvAdd) {
    this.rootView = rootView;
    this.layoutAdd = layoutAdd;
    this.rvDevice = rvDevice;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_add;
      LinearLayout layoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdd == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      // No lookup here: the field is filled by casting the root, so a root of another type fails
      // at this line with ClassCastException, before tv_add is checked.
      FrameLayout swipeRefreshLayout = (FrameLayout) rootView;

      id = R.id.tv_add;
      ShapeableButton tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      // Reached only after layout_add, rv_device and tv_add were all found.
      return new FragmentRoomInfoBinding((FrameLayout) rootView, layoutAdd, rvDevice,
          swipeRefreshLayout, tvAdd);
    }
    // Only lookup steps set id and the root cast does not touch it, so the name resolved here is
    // always one of the three looked-up ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
