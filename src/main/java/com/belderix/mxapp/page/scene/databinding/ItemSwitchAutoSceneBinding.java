/*
 * Inflates or wraps the item_switch_auto_scene layout and keeps typed references to one list row's
 * icon, name and selection image. Both inflate overloads end in bind, which checks the three
 * children in a fixed order and builds the binding only when each one is present; an adapter can
 * then show a row as picked or not through ivSelect.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

/**
 * The views of item_switch_auto_scene: one automation to pick, with its mark.
 */
public final class ItemSwitchAutoSceneBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the dialog bindings, this root is a ConstraintLayout, and
   * both getRoot and the cast in bind use that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoSceneIcon;

  @NonNull
  public final TextView autoSceneName;

  /**
   * The image that marks whether this row is chosen; this binding only holds it and never changes
   * it.
   */
  @NonNull
  public final ImageView ivSelect;

  private ItemSwitchAutoSceneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView autoSceneIcon, @NonNull TextView autoSceneName, @NonNull ImageView ivSelect) {
    this.rootView = rootView;
    this.autoSceneIcon = autoSceneIcon;
    this.autoSceneName = autoSceneName;
    this.ivSelect = ivSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchAutoSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchAutoSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the row its layout params but the view is not attached here, which keeps a
    // RecyclerView in charge of adding it.
    View root = inflater.inflate(R.layout.item_switch_auto_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static ItemSwitchAutoSceneBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order auto_scene_icon, auto_scene_name, iv_select; a missing auto_scene_name
    // stops the checks with id at that view, so iv_select is not looked up.
    missingId: {
      id = R.id.auto_scene_icon;
      ImageView autoSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoSceneIcon == null) {
        break missingId;
      }

      id = R.id.auto_scene_name;
      TextView autoSceneName = ViewBindings.findChildViewById(rootView, id);
      if (autoSceneName == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded, so every view passed here is non-null.
      return new ItemSwitchAutoSceneBinding((ConstraintLayout) rootView, autoSceneIcon, autoSceneName, ivSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
