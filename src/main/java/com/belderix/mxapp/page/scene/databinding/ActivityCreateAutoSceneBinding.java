/*
 * Binds the activity_create_auto_scene layout: inflate builds a tree with a LinearLayout root and
 * bind resolves its required child views. These are five CreateSceneItemViews, three
 * RecyclerViews, two TextViews, a ShapeableButton and a TopBarView. Callers obtain the binding
 * from inflate or bind, and the constructor runs only after the last lookup, valid_time, has
 * succeeded. A failed lookup raises a NullPointerException whose message holds the resource name
 * of the absent id.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

/**
 * Holds the twelve views of R.layout.activity_create_auto_scene. The only constructor is private
 * and is called only from bind after every lookup has succeeded, so each public field is non-null
 * for the life of the instance.
 */
public final class ActivityCreateAutoSceneBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final ShapeableButton btnCreate;

    @NonNull
    public final CreateSceneItemView cevtDelayTime;

    @NonNull
    public final CreateSceneItemView iconStyle;

    @NonNull
    public final CreateSceneItemView layoutMoreSetting;

    /**
     * rvAction, rvCondition and rvTrigger are three separate RecyclerViews, each found by its own
     * id; this class sets no adapter or layout manager on them.
     */
    @NonNull
    public final RecyclerView rvAction;

    @NonNull
    public final RecyclerView rvCondition;

    @NonNull
    public final RecyclerView rvTrigger;

    @NonNull
    public final CreateSceneItemView sceneName;

    @NonNull
    public final TopBarView toolbar;

    @NonNull
    public final TextView tvConditionLogic;

    @NonNull
    public final TextView tvTrigger;

    @NonNull
    public final CreateSceneItemView validTime;

    /**
     * The five CreateSceneItemView and three RecyclerView parameters share types, so the compiler
     * cannot catch two of them passed in swapped order; the call in bind lists them in field
     * order.
     */
    private ActivityCreateAutoSceneBinding(@NonNull LinearLayout rootView, @NonNull ShapeableButton btnCreate,
            @NonNull CreateSceneItemView cevtDelayTime, @NonNull CreateSceneItemView iconStyle,
            @NonNull CreateSceneItemView layoutMoreSetting, @NonNull RecyclerView rvAction,
            @NonNull RecyclerView rvCondition, @NonNull RecyclerView rvTrigger, @NonNull CreateSceneItemView sceneName,
            @NonNull TopBarView toolbar, @NonNull TextView tvConditionLogic, @NonNull TextView tvTrigger,
            @NonNull CreateSceneItemView validTime) {
        this.rootView = rootView;
        this.btnCreate = btnCreate;
        this.cevtDelayTime = cevtDelayTime;
        this.iconStyle = iconStyle;
        this.layoutMoreSetting = layoutMoreSetting;
        this.rvAction = rvAction;
        this.rvCondition = rvCondition;
        this.rvTrigger = rvTrigger;
        this.sceneName = sceneName;
        this.toolbar = toolbar;
        this.tvConditionLogic = tvConditionLogic;
        this.tvTrigger = tvTrigger;
        this.validTime = validTime;
    }

    @Override

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreateAutoSceneBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root gets no LayoutParams built from
        // its layout_ attributes and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreateAutoSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so inflate returns the
        // LinearLayout root that bind expects; passing true would return parent instead, and bind
        // would then cast parent.
        View root = inflater.inflate(R.layout.activity_create_auto_scene, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreateAutoSceneBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's id.
        int id;
        missingId: {
            // The ids are checked in alphabetical order, from btn_create to valid_time; the order
            // only decides which id is reported when several are missing.
            id = R.id.btn_create;
            ShapeableButton btnCreate = ViewBindings.findChildViewById(rootView, id);
            if (btnCreate == null) {
                break missingId;
            }

            id = R.id.cevt_delay_time;
            // cevtDelayTime, iconStyle, layoutMoreSetting, sceneName and validTime share the
            // CreateSceneItemView type. If a view with one of these ids has another type, the result
            // is a ClassCastException rather than the missing-view error.
            CreateSceneItemView cevtDelayTime = ViewBindings.findChildViewById(rootView, id);
            if (cevtDelayTime == null) {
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

            id = R.id.rv_action;
            RecyclerView rvAction = ViewBindings.findChildViewById(rootView, id);
            if (rvAction == null) {
                break missingId;
            }

            id = R.id.rv_condition;
            RecyclerView rvCondition = ViewBindings.findChildViewById(rootView, id);
            if (rvCondition == null) {
                break missingId;
            }

            // rv_trigger is checked before tv_trigger, so if both are missing only rv_trigger is
            // named.
            id = R.id.rv_trigger;
            RecyclerView rvTrigger = ViewBindings.findChildViewById(rootView, id);
            if (rvTrigger == null) {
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

            id = R.id.tv_condition_logic;
            TextView tvConditionLogic = ViewBindings.findChildViewById(rootView, id);
            if (tvConditionLogic == null) {
                break missingId;
            }

            id = R.id.tv_trigger;
            TextView tvTrigger = ViewBindings.findChildViewById(rootView, id);
            if (tvTrigger == null) {
                break missingId;
            }

            id = R.id.valid_time;
            CreateSceneItemView validTime = ViewBindings.findChildViewById(rootView, id);
            if (validTime == null) {
                break missingId;
            }

            // The LinearLayout cast throws ClassCastException if the root has any other type, and
            // it runs only after every lookup has already succeeded.
            return new ActivityCreateAutoSceneBinding((LinearLayout) rootView, btnCreate, cevtDelayTime, iconStyle,
                    layoutMoreSetting, rvAction, rvCondition, rvTrigger, sceneName, toolbar, tvConditionLogic,
                    tvTrigger, validTime);
        }
        // With twelve lookups in order, only the first missing id is reported. Fixing it can
        // expose the next missing id on the following run.
        String missingId = rootView.getResources().getResourceName(id);
        // Example: a missing tv_condition_logic gives the fixed prefix followed by the name
        // getResourceName returns, in package:id/tv_condition_logic form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
