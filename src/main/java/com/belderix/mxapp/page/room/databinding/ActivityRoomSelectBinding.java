/*
 * Looks up the toolbar and the room list in an inflated activity_room_select view and keeps them
 * with the root. inflate always inflates without attaching and adds the root to the parent itself
 * when asked, then hands it to bind, which checks each required view in turn.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

/**
 * Holds the views of activity_room_select: a LinearLayout root with a toolbar and the room tiles, roomList.
 */
public final class ActivityRoomSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final RecyclerView roomList;

  /**
   * Private: instances come only from bind, after both views were found.
   */
  private ActivityRoomSelectBinding(@NonNull LinearLayout rootView, @NonNull TopBarView toolbar,
      @NonNull RecyclerView roomList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.roomList = roomList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params generated from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_room_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id at the
    // first view that is missing.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.room_list;
      RecyclerView roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      return new ActivityRoomSelectBinding((LinearLayout) rootView, toolbar, roomList);
    }
    // The error names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
