/*
 * Turns the activity_event_bound_scene layout into an object whose final fields point directly at
 * thirteen child views plus the root ConstraintLayout, so callers skip repeated id lookups.
 * Control runs from the one-argument inflate to the three-argument inflate, then to bind, then to
 * the private constructor. bind can also be called alone on a tree inflated elsewhere. Every field
 * is set once in the constructor and never reassigned. Construction either yields all thirteen
 * views or fails with a NullPointerException naming the first absent id.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityEventBoundSceneBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout rather than plain
   * View, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton emptyCreate;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ImageView ivCreateScene;

  @NonNull
  public final LinearLayout layoutCreate;

  @NonNull
  public final FrameLayout layoutSave;

  /**
   * rvBound and rvUnbound share a type and differ only by id, so swapping them in bind would still
   * compile but cross the two lists.
   */
  @NonNull
  public final RecyclerView rvBound;

  @NonNull
  public final RecyclerView rvUnbound;

  @NonNull
  public final ShapeableButton save;

  @NonNull
  public final TextView titleBound;

  @NonNull
  public final TextView titleUnbound;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvBindTip;

  @NonNull
  public final TextView tvCreateScene;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. Argument order
   * must match the call in bind. Two RecyclerViews, two ShapeableButtons and four TextViews share
   * types, so a mix-up compiles without error.
   */
  private ActivityEventBoundSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton emptyCreate, @NonNull EmptyView emptyView,
      @NonNull ImageView ivCreateScene, @NonNull LinearLayout layoutCreate,
      @NonNull FrameLayout layoutSave, @NonNull RecyclerView rvBound,
      @NonNull RecyclerView rvUnbound, @NonNull ShapeableButton save,
      @NonNull TextView titleBound, @NonNull TextView titleUnbound, @NonNull TopBarView toolbar,
      @NonNull TextView tvBindTip, @NonNull TextView tvCreateScene) {
    this.rootView = rootView;
    this.emptyCreate = emptyCreate;
    this.emptyView = emptyView;
    this.ivCreateScene = ivCreateScene;
    this.layoutCreate = layoutCreate;
    this.layoutSave = layoutSave;
    this.rvBound = rvBound;
    this.rvUnbound = rvUnbound;
    this.save = save;
    this.titleBound = titleBound;
    this.titleUnbound = titleUnbound;
    this.toolbar = toolbar;
    this.tvBindTip = tvBindTip;
    this.tvCreateScene = tvCreateScene;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBoundSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-generated LayoutParams. Passing false keeps the
    // addView branch from touching that null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBoundSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given but attachToRoot is false, so the inflater uses parent only to build the
    // root's LayoutParams. It returns the layout root itself and leaves attaching to the branch
    // below.
    View root = inflater.inflate(R.layout.activity_event_bound_scene, parent, false);
    // A true flag requires a non-null parent; with null, addView throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception comes after the root is
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEventBoundSceneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Each step assigns id before searching, so a break leaves id holding the lookup that failed.
    // Example: with rv_bound and save both absent, the rv_bound check breaks first and the message
    // names rv_bound; save is never searched.
    missingId: {
      id = R.id.empty_create;
      ShapeableButton emptyCreate = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreate == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_create_scene;
      ImageView ivCreateScene = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateScene == null) {
        break missingId;
      }

      id = R.id.layout_create;
      LinearLayout layoutCreate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreate == null) {
        break missingId;
      }

      id = R.id.layout_save;
      FrameLayout layoutSave = ViewBindings.findChildViewById(rootView, id);
      if (layoutSave == null) {
        break missingId;
      }

      id = R.id.rv_bound;
      RecyclerView rvBound = ViewBindings.findChildViewById(rootView, id);
      if (rvBound == null) {
        break missingId;
      }

      id = R.id.rv_unbound;
      RecyclerView rvUnbound = ViewBindings.findChildViewById(rootView, id);
      if (rvUnbound == null) {
        break missingId;
      }

      id = R.id.save;
      ShapeableButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title_bound;
      TextView titleBound = ViewBindings.findChildViewById(rootView, id);
      if (titleBound == null) {
        break missingId;
      }

      id = R.id.title_unbound;
      TextView titleUnbound = ViewBindings.findChildViewById(rootView, id);
      if (titleUnbound == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_bind_tip;
      TextView tvBindTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBindTip == null) {
        break missingId;
      }

      id = R.id.tv_create_scene;
      TextView tvCreateScene = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateScene == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The cast assumes the tree's root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityEventBoundSceneBinding((ConstraintLayout) rootView, emptyCreate, emptyView,
          ivCreateScene, layoutCreate, layoutSave, rvBound, rvUnbound, save, titleBound,
          titleUnbound, toolbar, tvBindTip, tvCreateScene);
    }
    // getResourceName returns the full package:type/entry form, so the message ends with something
    // like id/rv_bound and identifies the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
