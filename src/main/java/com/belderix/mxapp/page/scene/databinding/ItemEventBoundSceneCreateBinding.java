/*
 * Inflates or wraps the item_event_bound_scene_create layout and keeps typed references to its
 * image and its text. inflate creates the row and always passes it to bind, which finds both
 * children by id before the private constructor runs, so a binding never holds a missing view.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

/**
 * Binding for item_event_bound_scene_create: the last row of the event binding page, which creates a scene
 * (EventUnBoundSceneAdapter).
 */
public final class ItemEventBoundSceneCreateBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot; bind casts it to LinearLayout, so the layout's top view
   * must have that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCreate;

  @NonNull
  public final TextView tvCreate;

  private ItemEventBoundSceneCreateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCreate,
      @NonNull TextView tvCreate) {
    this.rootView = rootView;
    this.ivCreate = ivCreate;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventBoundSceneCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBoundSceneCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the row itself instead of the parent; when it
    // is true the row is added by hand, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.item_event_bound_scene_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ItemEventBoundSceneCreateBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id left at that view, so the message below names
    // iv_create or tv_create, whichever failed first.
    missingId: {
      id = R.id.iv_create;
      ImageView ivCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivCreate == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      return new ItemEventBoundSceneCreateBinding((LinearLayout) rootView, ivCreate, tvCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
