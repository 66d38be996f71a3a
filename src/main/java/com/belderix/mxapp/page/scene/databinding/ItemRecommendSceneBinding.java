/*
 * Holds typed references to the five child views of the item_recommend_scene layout, so callers
 * can reach them without repeated lookups. Both inflate overloads end in bind, which resolves
 * every child by ID and only then calls the private constructor. A binding object therefore exists
 * only when all five children were found under a ShapeableConstraintLayout root.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.mxapp.base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemRecommendSceneBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to
   * ShapeableConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ShapeableConstraintLayout rootView;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final MarqueeTextView recommendSceneDesc;

  @NonNull
  public final ImageView recommendSceneIcon;

  @NonNull
  public final TextView recommendSceneName;

  private ItemRecommendSceneBinding(@NonNull ShapeableConstraintLayout rootView,
      @NonNull ImageView btnAdd, @NonNull ImageView ivAdd,
      @NonNull MarqueeTextView recommendSceneDesc, @NonNull ImageView recommendSceneIcon,
      @NonNull TextView recommendSceneName) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.ivAdd = ivAdd;
    this.recommendSceneDesc = recommendSceneDesc;
    this.recommendSceneIcon = recommendSceneIcon;
    this.recommendSceneName = recommendSceneName;
  }

  @Override
  @NonNull
  public ShapeableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes take effect only once the view is added somewhere that supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the returned view is the layout's own root, which
    // bind needs, rather than the parent. Passing parent still lets the inflater build
    // LayoutParams of the parent's type.
    View root = inflater.inflate(R.layout.item_recommend_scene, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendSceneBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break skips the return below and lands on the throw, with id still holding the ID that
    // failed.
    missingId: {
      id = R.id.btn_add;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.recommend_scene_desc;
      MarqueeTextView recommendSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (recommendSceneDesc == null) {
        break missingId;
      }

      id = R.id.recommend_scene_icon;
      ImageView recommendSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendSceneIcon == null) {
        break missingId;
      }

      id = R.id.recommend_scene_name;
      TextView recommendSceneName = ViewBindings.findChildViewById(rootView, id);
      if (recommendSceneName == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ShapeableConstraintLayout; any other
      // root type throws ClassCastException here.
      return new ItemRecommendSceneBinding((ShapeableConstraintLayout) rootView, btnAdd, ivAdd,
          recommendSceneDesc, recommendSceneIcon, recommendSceneName);
    }
    // Checks run in the order of the ID names, so if iv_add and recommend_scene_name are both
    // absent, only iv_add is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
