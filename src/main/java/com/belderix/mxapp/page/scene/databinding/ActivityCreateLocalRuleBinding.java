/*
 * Binds nine child views of the activity_create_local_rule layout to typed public fields. Callers
 * get an instance from either inflate method, which inflates the layout and passes its root to
 * bind, or they call bind on a root inflated elsewhere. bind checks the views in a fixed order. It
 * either constructs the binding from all of them or throws a NullPointerException naming the first
 * id not found, so no returned binding holds a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

public final class ActivityCreateLocalRuleBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout only after every lookup succeeds,
   * so a root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is named by camel-casing its layout id, so btn_add_action becomes
   * btnAddAction.
   */
  @NonNull
  public final LinearLayout btnAddAction;

  @NonNull
  public final CreateSceneItemView condition;

  @NonNull
  public final TextView deleteScene;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final ImageView ivAddAction;

  @NonNull
  public final ShapeableButton next;

  @NonNull
  public final CreateSceneItemView sceneName;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvAddAction;

  /**
   * Private, so instances come only from bind, which calls this once every view is found.
   */
  private ActivityCreateLocalRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAddAction, @NonNull CreateSceneItemView condition,
      @NonNull TextView deleteScene, @NonNull RecyclerView deviceList, @NonNull ImageView ivAddAction,
      @NonNull ShapeableButton next, @NonNull CreateSceneItemView sceneName,
      @NonNull TopBarView toolbar, @NonNull TextView tvAddAction) {
    this.rootView = rootView;
    this.btnAddAction = btnAddAction;
    this.condition = condition;
    this.deleteScene = deleteScene;
    this.deviceList = deviceList;
    this.ivAddAction = ivAddAction;
    this.next = next;
    this.sceneName = sceneName;
    this.toolbar = toolbar;
    this.tvAddAction = tvAddAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateLocalRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a root with no layout params from a parent, and it sits in no
    // hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateLocalRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when there is a parent, so the parent only supplies layout params
    // and the returned view is the layout root that bind expects. Attaching happens just below.
    View root = inflater.inflate(R.layout.activity_create_local_rule, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateLocalRuleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The lookups run in alphabetical order of id. The first null result breaks out of the
    // labelled block with id still holding that id, which skips the return below.
    missingId: {
      id = R.id.btn_add_action;
      LinearLayout btnAddAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAction == null) {
        break missingId;
      }

      id = R.id.condition;
      CreateSceneItemView condition = ViewBindings.findChildViewById(rootView, id);
      if (condition == null) {
        break missingId;
      }

      id = R.id.delete_scene;
      TextView deleteScene = ViewBindings.findChildViewById(rootView, id);
      if (deleteScene == null) {
        break missingId;
      }

      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.iv_add_action;
      ImageView ivAddAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAddAction == null) {
        break missingId;
      }

      id = R.id.next;
      ShapeableButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.scene_name;
      CreateSceneItemView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_add_action;
      TextView tvAddAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAction == null) {
        break missingId;
      }

      return new ActivityCreateLocalRuleBinding((ConstraintLayout) rootView, btnAddAction,
          condition, deleteScene, deviceList, ivAddAction, next, sceneName, toolbar, tvAddAction);
    }
    // Turns the numeric id into its resource name. If condition and toolbar were both missing,
    // condition is checked first, so the message ends with id/condition.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
