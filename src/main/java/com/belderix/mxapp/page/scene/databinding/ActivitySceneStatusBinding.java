/*
 * Wraps one inflated layout whose root is a LinearLayout and keeps the root plus seven required
 * child views as final fields, so callers reach them without repeated lookups. Both inflate
 * overloads end in bind, which checks every view before the constructor runs. An instance
 * therefore exists only when all seven were found; otherwise bind throws and names the first id it
 * could not find.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivitySceneStatusBinding implements ViewBinding {
  /**
   * The inflated root, reachable only through getRoot; unlike the child fields it is never looked
   * up by id, only cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final NestedScrollView list;

  @NonNull
  public final RecyclerView rvExpiredScene;

  @NonNull
  public final RecyclerView rvNotSyncedScene;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvExpiredScene;

  @NonNull
  public final TextView tvNotSyncedScene;

  private ActivitySceneStatusBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyView emptyView, @NonNull NestedScrollView list,
      @NonNull RecyclerView rvExpiredScene, @NonNull RecyclerView rvNotSyncedScene,
      @NonNull TopBarView toolbar, @NonNull TextView tvExpiredScene,
      @NonNull TextView tvNotSyncedScene) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.list = list;
    this.rvExpiredScene = rvExpiredScene;
    this.rvNotSyncedScene = rvNotSyncedScene;
    this.toolbar = toolbar;
    this.tvExpiredScene = tvExpiredScene;
    this.tvNotSyncedScene = tvNotSyncedScene;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the root's layout params are not derived from any
   * container.
   */
  @NonNull
  public static ActivitySceneStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. A given parent only lets the inflater build layout
    // params for the root. Attaching is done by hand below so that bind always gets the layout's
    // own root and not the parent.
    View root = inflater.inflate(R.layout.activity_scene_status, parent, false);
    // With attachToParent true and a null parent, this line throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneStatusBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    // Each lookup sets id before searching, so after any break id names the view that was not
    // found; with several missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      NestedScrollView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.rv_expired_scene;
      RecyclerView rvExpiredScene = ViewBindings.findChildViewById(rootView, id);
      if (rvExpiredScene == null) {
        break missingId;
      }

      id = R.id.rv_not_synced_scene;
      RecyclerView rvNotSyncedScene = ViewBindings.findChildViewById(rootView, id);
      if (rvNotSyncedScene == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_expired_scene;
      TextView tvExpiredScene = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredScene == null) {
        break missingId;
      }

      id = R.id.tv_not_synced_scene;
      TextView tvNotSyncedScene = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSyncedScene == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ActivitySceneStatusBinding((LinearLayout) rootView, emptyView, list,
          rvExpiredScene, rvNotSyncedScene, toolbar, tvExpiredScene, tvNotSyncedScene);
    }
    // Example: if list were absent, id still holds R.id.list and the message ends with its full
    // name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
