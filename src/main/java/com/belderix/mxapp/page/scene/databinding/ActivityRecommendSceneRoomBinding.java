/*
 * Binds the activity_recommend_scene_room layout to a LinearLayout root plus a RecyclerView, a
 * toolbar and a text view, all held as final fields. The inflate overloads create the tree and
 * delegate to bind. bind resolves room_list, toolbar and tv_desc in that order and either builds
 * the binding or throws naming the first missing id.
 */
package com.belderix.mxapp.page.scene.databinding;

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

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityRecommendSceneRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView roomList;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDesc;

  private ActivityRecommendSceneRoomBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView roomList, @NonNull TopBarView toolbar, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.roomList = roomList;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendSceneRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendSceneRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recommend_scene_room, parent, false);
    // Only valid with a non-null parent; the inflate call above never attaches, so this is the
    // sole place the root joins parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendSceneRoomBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // With three checks, id can end as room_list, toolbar or tv_desc. Whichever it holds at a
    // break is what the exception reports; later ids are not searched.
    missingId: {
      id = R.id.room_list;
      RecyclerView roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Reached once all three views were found. The cast requires the root to be a LinearLayout.
      return new ActivityRecommendSceneRoomBinding((LinearLayout) rootView, roomList, toolbar,
          tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
