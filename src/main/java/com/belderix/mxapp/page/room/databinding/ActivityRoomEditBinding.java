/*
 * Binds the room edit layout: a LinearLayout root with nine named descendants, including two
 * RecyclerViews and two SettingItemViews. Inflation and binding share one path: inflate creates
 * the view tree, and bind walks it, resolving each id in a fixed order and failing fast on the
 * first absent one. The constructor then stores the root and every child in final fields that
 * callers read directly, so repeated access costs no further searches.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.SettingItemView;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDeviceOutside;

  @NonNull
  public final RecyclerView deviceOutsideList;

  @NonNull
  public final FrameLayout layoutWrapper;

  @NonNull
  public final RecyclerView roomDeviceList;

  @NonNull
  public final SettingItemView roomName;

  @NonNull
  public final SettingItemView roomWrapper;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDeviceOutsideRoom;

  @NonNull
  public final View wrapper;

  /**
   * Reached only from bind, after each lookup succeeded, so no field is ever null.
   */
  private ActivityRoomEditBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDeviceOutside, @NonNull RecyclerView deviceOutsideList,
      @NonNull FrameLayout layoutWrapper, @NonNull RecyclerView roomDeviceList,
      @NonNull SettingItemView roomName, @NonNull SettingItemView roomWrapper,
      @NonNull TopBarView toolbar, @NonNull TextView tvDeviceOutsideRoom, @NonNull View wrapper) {
    this.rootView = rootView;
    this.clDeviceOutside = clDeviceOutside;
    this.deviceOutsideList = deviceOutsideList;
    this.layoutWrapper = layoutWrapper;
    this.roomDeviceList = roomDeviceList;
    this.roomName = roomName;
    this.roomWrapper = roomWrapper;
    this.toolbar = toolbar;
    this.tvDeviceOutsideRoom = tvDeviceOutsideRoom;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the view is neither sized for a container
    // nor added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that inflate returns the layout's own root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_room_edit, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is invoked on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets each failed check jump straight to the error code below with id
    // still set. Reaching the return means all nine views were found.
    missingId: {
      id = R.id.cl_device_outside;
      ConstraintLayout clDeviceOutside = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceOutside == null) {
        break missingId;
      }

      id = R.id.device_outside_list;
      RecyclerView deviceOutsideList = ViewBindings.findChildViewById(rootView, id);
      if (deviceOutsideList == null) {
        break missingId;
      }

      id = R.id.layout_wrapper;
      FrameLayout layoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (layoutWrapper == null) {
        break missingId;
      }

      id = R.id.room_device_list;
      RecyclerView roomDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (roomDeviceList == null) {
        break missingId;
      }

      id = R.id.room_name;
      SettingItemView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.room_wrapper;
      SettingItemView roomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (roomWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_outside_room;
      TextView tvDeviceOutsideRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceOutsideRoom == null) {
        break missingId;
      }

      id = R.id.wrapper;
      // wrapper is typed only as View, so any view type carrying that id satisfies the check.
      View wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      return new ActivityRoomEditBinding((LinearLayout) rootView, clDeviceOutside,
          deviceOutsideList, layoutWrapper, roomDeviceList, roomName, roomWrapper, toolbar,
          tvDeviceOutsideRoom, wrapper);
    }
    // Turns the failing id into its resource name, so the exception message identifies the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
