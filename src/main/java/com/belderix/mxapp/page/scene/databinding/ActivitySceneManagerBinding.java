/*
 * Creates a typed holder for the activity_scene_manager layout: a ConstraintLayout root and nine
 * children. The children include a nested ConstraintLayout title bar, a SwipeRefreshLayout, a
 * RecyclerView list, an empty-state view, a ShapeableImageView and several text views. Either
 * inflate overload builds the tree and calls bind, which resolves each id in a fixed order before
 * invoking the private constructor. All fields are final and assigned once. A missing id aborts
 * binding with a NullPointerException that names it.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.page.scene.R;

public final class ActivitySceneManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clTitle has the same type as the root but is a child found by the cl_title id, not the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final LinearLayout deleteScene;

  @NonNull
  public final TextView editComplete;

  @NonNull
  public final TextView editTitle;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ShapeableImageView ivDelete;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView sceneList;

  @NonNull
  public final TextView tvDeleteType;

  /**
   * editComplete, editTitle and tvDeleteType are all TextView. The argument order in bind must
   * match this parameter order, or the fields point at the wrong text views without any compile
   * error.
   */
  private ActivitySceneManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull LinearLayout deleteScene,
      @NonNull TextView editComplete, @NonNull TextView editTitle, @NonNull EmptyView emptyView,
      @NonNull ShapeableImageView ivDelete, @NonNull SwipeRefreshLayout refresh,
      @NonNull RecyclerView sceneList, @NonNull TextView tvDeleteType) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.deleteScene = deleteScene;
    this.editComplete = editComplete;
    this.editTitle = editTitle;
    this.emptyView = emptyView;
    this.ivDelete = ivDelete;
    this.refresh = refresh;
    this.sceneList = sceneList;
    this.tvDeleteType = tvDeleteType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySceneManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scene_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneManagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // cl_title is checked first, so a tree containing none of these ids reports cl_title.
    // ViewBindings.findChildViewById searches each child's subtree, so nesting depth does not
    // matter, but an id set only on the root itself is not matched.
    missingId: {
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.delete_scene;
      LinearLayout deleteScene = ViewBindings.findChildViewById(rootView, id);
      if (deleteScene == null) {
        break missingId;
      }

      id = R.id.edit_complete;
      TextView editComplete = ViewBindings.findChildViewById(rootView, id);
      if (editComplete == null) {
        break missingId;
      }

      id = R.id.edit_title;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ShapeableImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.scene_list;
      RecyclerView sceneList = ViewBindings.findChildViewById(rootView, id);
      if (sceneList == null) {
        break missingId;
      }

      id = R.id.tv_delete_type;
      TextView tvDeleteType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteType == null) {
        break missingId;
      }

      // All nine lookups succeeded. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ActivitySceneManagerBinding((ConstraintLayout) rootView, clTitle, deleteScene,
          editComplete, editTitle, emptyView, ivDelete, refresh, sceneList, tvDeleteType);
    }
    // getResourceName expands id into its package:type/entry name so the message points at the
    // layout id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
