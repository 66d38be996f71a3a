package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

/**
 * Holds the eighteen views of R.layout.activity_create_auto_scene. The only constructor is private
 * and is called only from bind after every lookup has succeeded, so each public field is non-null
 * for the life of the instance.
 */
public final class ActivityCreateAutoSceneBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView actionList;

    @NonNull
    public final LinearLayout addAction;

    @NonNull
    public final LinearLayout addCondition;

    @NonNull
    public final ShapeableButton btnCreate;

    @NonNull
    public final RecyclerView conditionList;

    @NonNull
    public final CreateSceneItemView delayTime;

    @NonNull
    public final TextView deleteScene;

    @NonNull
    public final CreateSceneItemView iconStyle;

    @NonNull
    public final ImageView ivAddAction;

    @NonNull
    public final ImageView ivAddCondition;

    @NonNull
    public final ShapeableLinearLayout llValidTime;

    @NonNull
    public final CreateSceneItemView sceneName;

    @NonNull
    public final TopBarView toolbar;

    @NonNull
    public final TextView tvAction;

    @NonNull
    public final TextView tvAddAction;

    @NonNull
    public final TextView tvAddCondition;

    @NonNull
    public final TextView tvCondition;

    @NonNull
    public final CreateSceneItemView validTime;

    /**
     * Arguments follow the alphabetical field order. A new view must be added here, in the field
     * list and in bind, at matching positions. Several parameters share a type, so a swap would
     * still compile.
     */
    private ActivityCreateAutoSceneBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView actionList,
            @NonNull LinearLayout addAction, @NonNull LinearLayout addCondition, @NonNull ShapeableButton btnCreate,
            @NonNull RecyclerView conditionList, @NonNull CreateSceneItemView delayTime,
            @NonNull TextView deleteScene, @NonNull CreateSceneItemView iconStyle, @NonNull ImageView ivAddAction,
            @NonNull ImageView ivAddCondition, @NonNull ShapeableLinearLayout llValidTime,
            @NonNull CreateSceneItemView sceneName, @NonNull TopBarView toolbar, @NonNull TextView tvAction,
            @NonNull TextView tvAddAction, @NonNull TextView tvAddCondition, @NonNull TextView tvCondition,
            @NonNull CreateSceneItemView validTime) {
        this.rootView = rootView;
        this.actionList = actionList;
        this.addAction = addAction;
        this.addCondition = addCondition;
        this.btnCreate = btnCreate;
        this.conditionList = conditionList;
        this.delayTime = delayTime;
        this.deleteScene = deleteScene;
        this.iconStyle = iconStyle;
        this.ivAddAction = ivAddAction;
        this.ivAddCondition = ivAddCondition;
        this.llValidTime = llValidTime;
        this.sceneName = sceneName;
        this.toolbar = toolbar;
        this.tvAction = tvAction;
        this.tvAddAction = tvAddAction;
        this.tvAddCondition = tvAddCondition;
        this.tvCondition = tvCondition;
        this.validTime = validTime;
    }

    @Override

    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout type, so callers get the root without a cast.
        return rootView;
    }

    @NonNull
    public static ActivityCreateAutoSceneBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params stay unresolved until the caller adds the view
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreateAutoSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached so the call returns the layout root, which bind expects.
        // Attaching here would return the parent instead.
        View root = inflater.inflate(R.layout.activity_create_auto_scene, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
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
            id = R.id.action_list;
            RecyclerView actionList = ViewBindings.findChildViewById(rootView, id);
            if (actionList == null) {
                break missingId;
            }

            id = R.id.add_action;
            LinearLayout addAction = ViewBindings.findChildViewById(rootView, id);
            if (addAction == null) {
                break missingId;
            }

            id = R.id.add_condition;
            LinearLayout addCondition = ViewBindings.findChildViewById(rootView, id);
            if (addCondition == null) {
                break missingId;
            }

            id = R.id.btn_create;
            ShapeableButton btnCreate = ViewBindings.findChildViewById(rootView, id);
            if (btnCreate == null) {
                break missingId;
            }

            id = R.id.condition_list;
            RecyclerView conditionList = ViewBindings.findChildViewById(rootView, id);
            if (conditionList == null) {
                break missingId;
            }

            id = R.id.delay_time;
            // delayTime, iconStyle, sceneName and validTime share the CreateSceneItemView type. If
            // a view with one of these ids has another type, the result is a ClassCastException
            // rather than the missing-view error.
            CreateSceneItemView delayTime = ViewBindings.findChildViewById(rootView, id);
            if (delayTime == null) {
                break missingId;
            }

            id = R.id.delete_scene;
            TextView deleteScene = ViewBindings.findChildViewById(rootView, id);
            if (deleteScene == null) {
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

            id = R.id.iv_add_condition;
            ImageView ivAddCondition = ViewBindings.findChildViewById(rootView, id);
            if (ivAddCondition == null) {
                break missingId;
            }

            id = R.id.ll_valid_time;
            ShapeableLinearLayout llValidTime = ViewBindings.findChildViewById(rootView, id);
            if (llValidTime == null) {
                break missingId;
            }

            id = R.id.scene_name;
            // Here scene_name is a CreateSceneItemView from this module's R, unlike the TextView
            // of the same name in the room edit scene binding.
            CreateSceneItemView sceneName = ViewBindings.findChildViewById(rootView, id);
            if (sceneName == null) {
                break missingId;
            }

            id = R.id.toolbar;
            TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_action;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tv_add_action;
            TextView tvAddAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAddAction == null) {
                break missingId;
            }

            id = R.id.tv_add_condition;
            TextView tvAddCondition = ViewBindings.findChildViewById(rootView, id);
            if (tvAddCondition == null) {
                break missingId;
            }

            id = R.id.tv_condition;
            TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
            if (tvCondition == null) {
                break missingId;
            }

            id = R.id.valid_time;
            CreateSceneItemView validTime = ViewBindings.findChildViewById(rootView, id);
            if (validTime == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout, for example when the
            // binding is made from an inflated parent.
            return new ActivityCreateAutoSceneBinding((LinearLayout) rootView, actionList, addAction, addCondition,
                    btnCreate, conditionList, delayTime, deleteScene, iconStyle, ivAddAction, ivAddCondition,
                    llValidTime, sceneName, toolbar, tvAction, tvAddAction, tvAddCondition, tvCondition, validTime);
        }
        // With eighteen lookups in order, only the first missing id is reported. Fixing it can
        // expose the next missing id on the following run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
