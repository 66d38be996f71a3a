/*
 * Binds the fragment_my_scene layout: a ConstraintLayout root with thirteen required children,
 * among them two RecyclerViews, a NestedScrollView and the ShapeableLinearLayout and
 * ShapeableButton classes from the com.belderix packages. inflate creates the tree and passes its
 * root to bind. bind resolves the children in a fixed order and either returns a binding with
 * every field set or throws, naming the first id it could not find. The binding keeps no state
 * beyond these final references.
 */
package com.belderix.mxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.R;
import com.belderix.mxapp.base.widget.ShapeableButton;

/**
 * layoutAdd and tvAdd use the same ids and types as in FragmentRoomInfoBinding, but each binding
 * resolves them only inside its own root.
 */
public final class FragmentMySceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView invalidSceneDesc;

  @NonNull
  public final LinearLayout layoutAdd;

  /**
   * The lookup casts to this type, so the view with id ll_has_bad_scenes must be a
   * ShapeableLinearLayout or a subclass; a plain LinearLayout fails with ClassCastException in
   * bind.
   */
  @NonNull
  public final ShapeableLinearLayout llHasBadScenes;

  @NonNull
  public final NestedScrollView llScene;

  @NonNull
  public final RelativeLayout rlAuto;

  @NonNull
  public final RelativeLayout rlManual;

  /**
   * bind only finds these views; it sets no adapter, listener or data on them or on any other
   * field.
   */
  @NonNull
  public final RecyclerView rvAutoScene;

  @NonNull
  public final RecyclerView rvManualScene;

  @NonNull
  public final ShapeableButton tvAdd;

  @NonNull
  public final TextView tvAutoState;

  @NonNull
  public final TextView tvAutoStateTitle;

  @NonNull
  public final TextView tvManualState;

  @NonNull
  public final TextView tvManualStateTitle;

  /**
   * Parameter order must match the argument order in bind. Neighbours share types, such as the
   * four TextViews at the end and the paired RelativeLayouts and RecyclerViews, so swapped
   * arguments would still compile but bind the wrong views.
   */
  private FragmentMySceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView invalidSceneDesc, @NonNull LinearLayout layoutAdd,
      @NonNull ShapeableLinearLayout llHasBadScenes, @NonNull NestedScrollView llScene,
      @NonNull RelativeLayout rlAuto, @NonNull RelativeLayout rlManual,
      @NonNull RecyclerView rvAutoScene, @NonNull RecyclerView rvManualScene,
      @NonNull ShapeableButton tvAdd, @NonNull TextView tvAutoState,
      @NonNull TextView tvAutoStateTitle, @NonNull TextView tvManualState,
      @NonNull TextView tvManualStateTitle) {
    this.rootView = rootView;
    this.invalidSceneDesc = invalidSceneDesc;
    this.layoutAdd = layoutAdd;
    this.llHasBadScenes = llHasBadScenes;
    this.llScene = llScene;
    this.rlAuto = rlAuto;
    this.rlManual = rlManual;
    this.rvAutoScene = rvAutoScene;
    this.rvManualScene = rvManualScene;
    this.tvAdd = tvAdd;
    this.tvAutoState = tvAutoState;
    this.tvAutoStateTitle = tvAutoStateTitle;
    this.tvManualState = tvManualState;
    this.tvManualStateTitle = tvManualStateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMySceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root; the parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_my_scene, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMySceneBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id just before its lookup, so after a break id names the missing view; the
    // first of the thirteen to fail ends the block.
    missingId: {
      id = R.id.invalid_scene_desc;
      TextView invalidSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (invalidSceneDesc == null) {
        break missingId;
      }

      id = R.id.layout_add;
      LinearLayout layoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdd == null) {
        break missingId;
      }

      id = R.id.ll_has_bad_scenes;
      ShapeableLinearLayout llHasBadScenes = ViewBindings.findChildViewById(rootView, id);
      if (llHasBadScenes == null) {
        break missingId;
      }

      id = R.id.ll_scene;
      NestedScrollView llScene = ViewBindings.findChildViewById(rootView, id);
      if (llScene == null) {
        break missingId;
      }

      id = R.id.rl_auto;
      RelativeLayout rlAuto = ViewBindings.findChildViewById(rootView, id);
      if (rlAuto == null) {
        break missingId;
      }

      id = R.id.rl_manual;
      RelativeLayout rlManual = ViewBindings.findChildViewById(rootView, id);
      if (rlManual == null) {
        break missingId;
      }

      id = R.id.rv_auto_scene;
      RecyclerView rvAutoScene = ViewBindings.findChildViewById(rootView, id);
      if (rvAutoScene == null) {
        break missingId;
      }

      id = R.id.rv_manual_scene;
      RecyclerView rvManualScene = ViewBindings.findChildViewById(rootView, id);
      if (rvManualScene == null) {
        break missingId;
      }

      id = R.id.tv_add;
      ShapeableButton tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_auto_state;
      TextView tvAutoState = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoState == null) {
        break missingId;
      }

      id = R.id.tv_auto_state_title;
      TextView tvAutoStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoStateTitle == null) {
        break missingId;
      }

      id = R.id.tv_manual_state;
      TextView tvManualState = ViewBindings.findChildViewById(rootView, id);
      if (tvManualState == null) {
        break missingId;
      }

      id = R.id.tv_manual_state_title;
      TextView tvManualStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManualStateTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; a root that is not a ConstraintLayout
      // fails at this cast with ClassCastException.
      return new FragmentMySceneBinding((ConstraintLayout) rootView, invalidSceneDesc, layoutAdd,
          llHasBadScenes, llScene, rlAuto, rlManual, rvAutoScene, rvManualScene, tvAdd,
          tvAutoState, tvAutoStateTitle, tvManualState, tvManualStateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName resolves the id left by the failed step, so the message names the view that
    // was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
