package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

/**
 * Holds the views of activity_create_auto_scene that SceneAutoInfoActivity reads: the trigger, condition and action lists with their titles, the valid time, delay, name, icon and more-settings rows, and the create button.
 */
public final class ActivityCreateAutoSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvTrigger;

  @NonNull
  public final RecyclerView rvTrigger;

  @NonNull
  public final TextView tvConditionLogic;

  @NonNull
  public final RecyclerView rvCondition;

  @NonNull
  public final RecyclerView rvAction;

  @NonNull
  public final CreateSceneItemView validTime;

  @NonNull
  public final CreateSceneItemView cevtDelayTime;

  @NonNull
  public final CreateSceneItemView sceneName;

  @NonNull
  public final CreateSceneItemView iconStyle;

  @NonNull
  public final CreateSceneItemView layoutMoreSetting;

  @NonNull
  public final ShapeableButton btnCreate;

  private ActivityCreateAutoSceneBinding(@NonNull LinearLayout rootView, @NonNull TopBarView toolbar, @NonNull TextView tvTrigger, @NonNull RecyclerView rvTrigger, @NonNull TextView tvConditionLogic, @NonNull RecyclerView rvCondition, @NonNull RecyclerView rvAction, @NonNull CreateSceneItemView validTime, @NonNull CreateSceneItemView cevtDelayTime, @NonNull CreateSceneItemView sceneName, @NonNull CreateSceneItemView iconStyle, @NonNull CreateSceneItemView layoutMoreSetting, @NonNull ShapeableButton btnCreate) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvTrigger = tvTrigger;
    this.rvTrigger = rvTrigger;
    this.tvConditionLogic = tvConditionLogic;
    this.rvCondition = rvCondition;
    this.rvAction = rvAction;
    this.validTime = validTime;
    this.cevtDelayTime = cevtDelayTime;
    this.sceneName = sceneName;
    this.iconStyle = iconStyle;
    this.layoutMoreSetting = layoutMoreSetting;
    this.btnCreate = btnCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAutoSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAutoSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_auto_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static ActivityCreateAutoSceneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_trigger;
      TextView tvTrigger = ViewBindings.findChildViewById(rootView, id);
      if (tvTrigger == null) {
        break missingId;
      }

      id = R.id.rv_trigger;
      RecyclerView rvTrigger = ViewBindings.findChildViewById(rootView, id);
      if (rvTrigger == null) {
        break missingId;
      }

      id = R.id.tv_condition_logic;
      TextView tvConditionLogic = ViewBindings.findChildViewById(rootView, id);
      if (tvConditionLogic == null) {
        break missingId;
      }

      id = R.id.rv_condition;
      RecyclerView rvCondition = ViewBindings.findChildViewById(rootView, id);
      if (rvCondition == null) {
        break missingId;
      }

      id = R.id.rv_action;
      RecyclerView rvAction = ViewBindings.findChildViewById(rootView, id);
      if (rvAction == null) {
        break missingId;
      }

      id = R.id.valid_time;
      CreateSceneItemView validTime = ViewBindings.findChildViewById(rootView, id);
      if (validTime == null) {
        break missingId;
      }

      id = R.id.cevt_delay_time;
      CreateSceneItemView cevtDelayTime = ViewBindings.findChildViewById(rootView, id);
      if (cevtDelayTime == null) {
        break missingId;
      }

      id = R.id.scene_name;
      CreateSceneItemView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      id = R.id.icon_style;
      CreateSceneItemView iconStyle = ViewBindings.findChildViewById(rootView, id);
      if (iconStyle == null) {
        break missingId;
      }

      id = R.id.layout_more_setting;
      CreateSceneItemView layoutMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreSetting == null) {
        break missingId;
      }

      id = R.id.btn_create;
      ShapeableButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      return new ActivityCreateAutoSceneBinding((LinearLayout) rootView, toolbar, tvTrigger, rvTrigger, tvConditionLogic, rvCondition, rvAction, validTime, cevtDelayTime, sceneName, iconStyle, layoutMoreSetting, btnCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
