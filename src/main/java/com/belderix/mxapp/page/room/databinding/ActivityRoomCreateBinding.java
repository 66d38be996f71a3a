/*
 * Wraps the room-create layout so callers reach its seven child views through typed fields instead
 * of repeated lookups. Both inflate overloads end in bind, which resolves every child once, in a
 * fixed order, and hands the results to the private constructor. The resulting object only holds
 * those references. If the layout lacks one of the ids, bind throws, so a binding either has every
 * field set or does not exist.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.FlowLayout;
import com.belderix.mxapp.base.widget.SettingItemView;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etRoomName;

  @NonNull
  public final LinearLayout llRoomName;

  @NonNull
  public final FlowLayout roomList;

  @NonNull
  public final SettingItemView selectWrapper;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvRecommendRoom;

  @NonNull
  public final View wrapper;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityRoomCreateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etRoomName, @NonNull LinearLayout llRoomName,
      @NonNull FlowLayout roomList, @NonNull SettingItemView selectWrapper,
      @NonNull TopBarView toolbar, @NonNull TextView tvRecommendRoom, @NonNull View wrapper) {
    this.rootView = rootView;
    this.etRoomName = etRoomName;
    this.llRoomName = llRoomName;
    this.roomList = roomList;
    this.selectWrapper = selectWrapper;
    this.toolbar = toolbar;
    this.tvRecommendRoom = tvRecommendRoom;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false still lets the inflater build layout params that
    // fit the parent. Attaching is done separately below, so the view handed to bind is always the
    // layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_room_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so after a break, id names the view that was not
    // found. For example, if et_room_name is found but ll_room_name is not, the block exits with
    // id equal to R.id.ll_room_name, and the later lookups never run.
    missingId: {
      id = R.id.et_room_name;
      EditText etRoomName = ViewBindings.findChildViewById(rootView, id);
      if (etRoomName == null) {
        break missingId;
      }

      id = R.id.ll_room_name;
      LinearLayout llRoomName = ViewBindings.findChildViewById(rootView, id);
      if (llRoomName == null) {
        break missingId;
      }

      id = R.id.room_list;
      FlowLayout roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.select_wrapper;
      SettingItemView selectWrapper = ViewBindings.findChildViewById(rootView, id);
      if (selectWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_recommend_room;
      TextView tvRecommendRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendRoom == null) {
        break missingId;
      }

      id = R.id.wrapper;
      View wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      return new ActivityRoomCreateBinding((LinearLayout) rootView, etRoomName, llRoomName,
          roomList, selectWrapper, toolbar, tvRecommendRoom, wrapper);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the absent view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
