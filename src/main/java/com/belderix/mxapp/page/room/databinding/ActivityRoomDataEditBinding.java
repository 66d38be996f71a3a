/*
 * Gives typed access to the eight child views of the room data edit screen, rooted in a
 * ConstraintLayout. Callers either inflate the layout, optionally adding it to a parent, or bind a
 * view they already have. Both paths go through bind, which checks each id in a fixed order before
 * the private constructor stores the references. Once built, the fields never change. No instance
 * exists with a missing view, because bind throws on the first one it cannot find.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomDataEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutDelete;

  @NonNull
  public final LinearLayout layoutRename;

  @NonNull
  public final LinearLayout layoutReplace;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Only bind calls this, and only after all eight lookups returned non-null.
   */
  private ActivityRoomDataEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView emptyView, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutDelete, @NonNull LinearLayout layoutRename,
      @NonNull LinearLayout layoutReplace, @NonNull LinearLayout layoutShare,
      @NonNull RecyclerView rvDevice, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.layoutBottom = layoutBottom;
    this.layoutDelete = layoutDelete;
    this.layoutRename = layoutRename;
    this.layoutReplace = layoutReplace;
    this.layoutShare = layoutShare;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomDataEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomDataEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. The parent, when given,
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_room_data_edit, parent, false);
    // The root is added only after inflation, so bind always receives the layout root itself
    // rather than the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomDataEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run from empty_view through toolbar, and only the first absent view in this order is
    // reported. For example, with both layout_delete and layout_share missing, the message names
    // layout_delete.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layout_rename;
      LinearLayout layoutRename = ViewBindings.findChildViewById(rootView, id);
      if (layoutRename == null) {
        break missingId;
      }

      id = R.id.layout_replace;
      LinearLayout layoutReplace = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplace == null) {
        break missingId;
      }

      id = R.id.layout_share;
      LinearLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRoomDataEditBinding((ConstraintLayout) rootView, emptyView, layoutBottom,
          layoutDelete, layoutRename, layoutReplace, layoutShare, rvDevice, toolbar);
    }
    // id still holds the value set just before the failing lookup, so its resource name points at
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
