/*
 * Looks up eleven views of the activity_create_manual_scene layout and keeps them in public final
 * fields for a caller to read. The two inflate overloads inflate that layout and feed its root to
 * bind, and bind can also be called on a root produced elsewhere. Construction goes only through
 * bind. It returns a binding once all eleven lookups succeed and otherwise throws, so code reading
 * the fields needs no null checks.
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

public final class ActivityCreateManualSceneBinding implements ViewBinding {
  /**
   * getRoot returns this view. It is typed ConstraintLayout because bind casts the given root to
   * that class, which throws ClassCastException for any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addTask;

  @NonNull
  public final TextView deleteScene;

  @NonNull
  public final RecyclerView deviceList;

  /**
   * iconStyle, manualSceneName and quickStart all share the CreateSceneItemView type, so only
   * their ids tell them apart.
   */
  @NonNull
  public final CreateSceneItemView iconStyle;

  @NonNull
  public final ImageView ivAddAction;

  @NonNull
  public final CreateSceneItemView manualSceneName;

  @NonNull
  public final ShapeableButton next;

  @NonNull
  public final CreateSceneItemView quickStart;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvAddAction;

  @NonNull
  public final TextView tvDesc;

  /**
   * Parameter order matches the order in which bind looks the views up, with the root first.
   */
  private ActivityCreateManualSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addTask, @NonNull TextView deleteScene, @NonNull RecyclerView deviceList,
      @NonNull CreateSceneItemView iconStyle, @NonNull ImageView ivAddAction,
      @NonNull CreateSceneItemView manualSceneName, @NonNull ShapeableButton next,
      @NonNull CreateSceneItemView quickStart, @NonNull TopBarView toolbar,
      @NonNull TextView tvAddAction, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.addTask = addTask;
    this.deleteScene = deleteScene;
    this.deviceList = deviceList;
    this.iconStyle = iconStyle;
    this.ivAddAction = ivAddAction;
    this.manualSceneName = manualSceneName;
    this.next = next;
    this.quickStart = quickStart;
    this.toolbar = toolbar;
    this.tvAddAction = tvAddAction;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateManualSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a parent and is left for
    // the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateManualSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it set the root's layout params, while
    // inflate still returns the layout root instead of the parent.
    View root = inflater.inflate(R.layout.activity_create_manual_scene, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateManualSceneBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Checks run in alphabetical order of id, and the first null breaks out here with id left at
    // the failing view. With only tv_desc missing, ten lookups succeed before the eleventh breaks
    // out.
    missingId: {
      id = R.id.add_task;
      LinearLayout addTask = ViewBindings.findChildViewById(rootView, id);
      if (addTask == null) {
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

      id = R.id.icon_style;
      CreateSceneItemView iconStyle = ViewBindings.findChildViewById(rootView, id);
      if (iconStyle == null) {
        break missingId;
      }

      id = R.id.iv_add_action;
      ImageView ivAddAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAddAction == null) {
        break missingId;
      }

      id = R.id.manual_scene_name;
      CreateSceneItemView manualSceneName = ViewBindings.findChildViewById(rootView, id);
      if (manualSceneName == null) {
        break missingId;
      }

      id = R.id.next;
      ShapeableButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.quick_start;
      CreateSceneItemView quickStart = ViewBindings.findChildViewById(rootView, id);
      if (quickStart == null) {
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

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Reached only if none of the eleven lookups returned null.
      return new ActivityCreateManualSceneBinding((ConstraintLayout) rootView, addTask, deleteScene,
          deviceList, iconStyle, ivAddAction, manualSceneName, next, quickStart, toolbar,
          tvAddAction, tvDesc);
    }
    // getResourceName yields the full resource name, so in the case above the message ends with a
    // name ending in id/tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
