/*
 * Wraps the activity_choose_scene layout, whose LinearLayout root holds eight required child
 * views: a ShapeableLinearLayout, a ShapeableButton, two TextViews, an ImageView, a FrameLayout, a
 * RecyclerView and a TopBarView. inflate creates the tree and always routes it through bind. bind
 * resolves each view by id in a fixed order and calls the private constructor only when all are
 * found, so each public field is non-null. The first missing id ends bind with a
 * NullPointerException naming it, and views after it are not searched.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ActivityChooseSceneBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final ShapeableLinearLayout addScene;

    @NonNull
    public final ShapeableButton btnSave;

    @NonNull
    public final TextView executeTime;

    @NonNull
    public final ImageView ivAddScene;

    @NonNull
    public final FrameLayout llExecuteTime;

    @NonNull
    public final RecyclerView rvOneKeyList;

    @NonNull
    public final TopBarView toolbar;

    @NonNull
    public final TextView tvAddScene;

    /**
     * executeTime and tvAddScene share the TextView type, so passing them in swapped positions
     * would still compile and bind each view to the other's field.
     */
    private ActivityChooseSceneBinding(@NonNull LinearLayout rootView, @NonNull ShapeableLinearLayout addScene,
            @NonNull ShapeableButton btnSave, @NonNull TextView executeTime, @NonNull ImageView ivAddScene,
            @NonNull FrameLayout llExecuteTime, @NonNull RecyclerView rvOneKeyList, @NonNull TopBarView toolbar,
            @NonNull TextView tvAddScene) {
        this.rootView = rootView;
        this.addScene = addScene;
        this.btnSave = btnSave;
        this.executeTime = executeTime;
        this.ivAddScene = ivAddScene;
        this.llExecuteTime = llExecuteTime;
        this.rvOneKeyList = rvOneKeyList;
        this.toolbar = toolbar;
        this.tvAddScene = tvAddScene;
    }

    @Override

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChooseSceneBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the result is the same as inflating with no container
        // and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChooseSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root that bind casts, not
        // parent.
        View root = inflater.inflate(R.layout.activity_choose_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChooseSceneBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's id.
        int id;
        missingId: {
            id = R.id.add_scene;
            ShapeableLinearLayout addScene = ViewBindings.findChildViewById(rootView, id);
            if (addScene == null) {
                break missingId;
            }

            id = R.id.btn_save;
            // The lookup is cast to ShapeableButton, so a view of another class with this id fails
            // with ClassCastException.
            ShapeableButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.execute_time;
            TextView executeTime = ViewBindings.findChildViewById(rootView, id);
            if (executeTime == null) {
                break missingId;
            }

            id = R.id.iv_add_scene;
            ImageView ivAddScene = ViewBindings.findChildViewById(rootView, id);
            if (ivAddScene == null) {
                break missingId;
            }

            id = R.id.ll_execute_time;
            FrameLayout llExecuteTime = ViewBindings.findChildViewById(rootView, id);
            if (llExecuteTime == null) {
                break missingId;
            }

            // Both this class and ActivityChooseManualSceneBinding import the same R, so
            // R.id.rv_one_key_list is the same constant in each; each searches only the tree it
            // was given.
            id = R.id.rv_one_key_list;
            RecyclerView rvOneKeyList = ViewBindings.findChildViewById(rootView, id);
            if (rvOneKeyList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_add_scene;
            TextView tvAddScene = ViewBindings.findChildViewById(rootView, id);
            if (tvAddScene == null) {
                break missingId;
            }

            // This line is reached only after all eight checks pass, and the cast requires the
            // layout's root to be a LinearLayout.
            return new ActivityChooseSceneBinding((LinearLayout) rootView, addScene, btnSave, executeTime, ivAddScene,
                    llExecuteTime, rvOneKeyList, toolbar, tvAddScene);
        }
        // Example: if execute_time is missing, add_scene and btn_save are found, id is
        // R.id.execute_time at the break, and the remaining five ids go unchecked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
