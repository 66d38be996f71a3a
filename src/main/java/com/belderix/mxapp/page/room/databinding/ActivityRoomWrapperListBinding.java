/*
 * Binds the wrapper list layout: a LinearLayout root holding a toolbar and a RecyclerView. inflate
 * creates the tree, and bind finds both children, toolbar first, before the private constructor
 * stores them. A missing child stops construction with an exception naming its id.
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

public final class ActivityRoomWrapperListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final RecyclerView wrapperList;

  private ActivityRoomWrapperListBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarView toolbar, @NonNull RecyclerView wrapperList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.wrapperList = wrapperList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomWrapperListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomWrapperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attachment, if requested, happens on the
    // next lines.
    View root = inflater.inflate(R.layout.activity_room_wrapper_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomWrapperListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If toolbar is absent, wrapper_list is never looked up, and the message names toolbar.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wrapper_list;
      RecyclerView wrapperList = ViewBindings.findChildViewById(rootView, id);
      if (wrapperList == null) {
        break missingId;
      }

      return new ActivityRoomWrapperListBinding((LinearLayout) rootView, toolbar, wrapperList);
    }
    // id still holds the failing lookup's value, and getResourceName converts it to a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
