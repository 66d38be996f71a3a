/*
 * Holds typed references to the views of the activity_manual_scene_info layout under a
 * ConstraintLayout root: a next button, a device RecyclerView, three CreateSceneItemView rows, a
 * create container, a toolbar and a description text. Both inflate overloads lead to bind. bind
 * checks all eight children in a fixed order and constructs the binding only when every one is
 * present. A missing child ends the lookups at once and produces an exception naming that id.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityManualSceneInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton btnNext;

  @NonNull
  public final RecyclerView deviceList;

  /**
   * iconStyle, layoutMoreSetting and sceneName share the CreateSceneItemView type and are told
   * apart only by their layout ids.
   */
  @NonNull
  public final CreateSceneItemView iconStyle;

  @NonNull
  public final LinearLayout layoutCreate;

  @NonNull
  public final CreateSceneItemView layoutMoreSetting;

  @NonNull
  public final CreateSceneItemView sceneName;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDesc;

  private ActivityManualSceneInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton btnNext, @NonNull RecyclerView deviceList,
      @NonNull CreateSceneItemView iconStyle, @NonNull LinearLayout layoutCreate,
      @NonNull CreateSceneItemView layoutMoreSetting, @NonNull CreateSceneItemView sceneName,
      @NonNull TopBarView toolbar, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.deviceList = deviceList;
    this.iconStyle = iconStyle;
    this.layoutCreate = layoutCreate;
    this.layoutMoreSetting = layoutMoreSetting;
    this.sceneName = sceneName;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManualSceneInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualSceneInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; with attachToParent true the
    // manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_manual_scene_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualSceneInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow the order btn_next, device_list, icon_style, layout_create,
    // layout_more_setting, scene_name, toolbar, tv_desc. Take a layout without
    // layout_more_setting: the first four are found, then id becomes R.id.layout_more_setting and
    // the lookup returns null. The break skips the last three lookups, and the message names
    // layout_more_setting.
    missingId: {
      id = R.id.btn_next;
      ShapeableButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      id = R.id.layout_create;
      LinearLayout layoutCreate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreate == null) {
        break missingId;
      }

      id = R.id.layout_more_setting;
      CreateSceneItemView layoutMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreSetting == null) {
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

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all eight
      // children were found.
      return new ActivityManualSceneInfoBinding((ConstraintLayout) rootView, btnNext, deviceList,
          iconStyle, layoutCreate, layoutMoreSetting, sceneName, toolbar, tvDesc);
    }
    // getResourceName maps the id that was last tried to its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
