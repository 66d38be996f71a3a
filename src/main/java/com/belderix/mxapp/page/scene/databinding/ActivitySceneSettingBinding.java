/*
 * Holds typed references to the views of the activity_scene_setting layout: a ConstraintLayout
 * root with a toolbar, a delete text and a type row. Both inflate overloads lead to bind. bind
 * looks up the three children in turn and builds the binding only when each one is present.
 * Otherwise it throws an exception naming the first id it could not find.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

public final class ActivitySceneSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final CreateSceneItemView tvType;

  private ActivitySceneSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopBarView toolbar, @NonNull TextView tvDelete, @NonNull CreateSceneItemView tvType) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvDelete = tvDelete;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySceneSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is manual, so attachToParent true
    // with a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_scene_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order is toolbar, tv_delete, tv_type. If tv_delete and tv_type are both absent, only
    // tv_delete is reported, because the block exits before tv_type is tried.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_type;
      CreateSceneItemView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivitySceneSettingBinding((ConstraintLayout) rootView, toolbar, tvDelete,
          tvType);
    }
    // Converts the id that was last tried into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
