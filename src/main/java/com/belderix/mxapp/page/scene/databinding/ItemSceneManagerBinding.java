/*
 * Binds the item_scene_manager layout: a ConstraintLayout root with a select-state ImageView, a
 * scene icon, a scene name and a MarqueeTextView description. The inflate overloads inflate
 * without attaching, optionally add the root to a parent, and pass it to bind. bind either returns
 * a binding with all four views resolved or throws naming the first ID it could not find.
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

import com.belderix.mxapp.base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemSceneManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final MarqueeTextView sceneDesc;

  @NonNull
  public final ImageView sceneIcon;

  @NonNull
  public final TextView sceneName;

  private ItemSceneManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSelectState, @NonNull MarqueeTextView sceneDesc,
      @NonNull ImageView sceneIcon, @NonNull TextView sceneName) {
    this.rootView = rootView;
    this.ivSelectState = ivSelectState;
    this.sceneDesc = sceneDesc;
    this.sceneIcon = sceneIcon;
    this.sceneName = sceneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so the returned view is its own root, which bind
    // needs. Adding it to the parent is left to the step below.
    View root = inflater.inflate(R.layout.item_scene_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneManagerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The lookups search every view below rootView at any depth, but never rootView itself.
    missingId: {
      id = R.id.iv_select_state;
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      id = R.id.scene_desc;
      MarqueeTextView sceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (sceneDesc == null) {
        break missingId;
      }

      id = R.id.scene_icon;
      ImageView sceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (sceneIcon == null) {
        break missingId;
      }

      id = R.id.scene_name;
      TextView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException. The four
      // children keep the order of their ID names, matching the constructor.
      return new ItemSceneManagerBinding((ConstraintLayout) rootView, ivSelectState, sceneDesc,
          sceneIcon, sceneName);
    }
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // half-filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
