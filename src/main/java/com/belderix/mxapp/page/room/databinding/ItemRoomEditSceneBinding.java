/*
 * Wraps the item_room_edit_scene layout: inflate builds the view tree and hands it to bind, which
 * looks up six required child views by id and only then calls the private constructor, so every
 * public field is non-null once an instance exists. bind checks the ids in a fixed order:
 * execute_action, iv_invalid, iv_select, layout_state, scene_icon, scene_name. If one is missing,
 * it throws a NullPointerException that names the first missing id. The root must be a
 * ShapeableConstraintLayout, because bind casts it to that type.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.mxapp.page.room.R;

public final class ItemRoomEditSceneBinding implements ViewBinding {

    /**
     * This is the same object that was passed to bind; getRoot returns it with its concrete type,
     * so callers need no cast.
     */
    private final ShapeableConstraintLayout rootView;

    @NonNull
    public final View executeAction;

    @NonNull
    public final ImageView ivInvalid;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final FrameLayout layoutState;

    @NonNull
    public final ImageView sceneIcon;

    @NonNull
    public final TextView sceneName;

    /**
     * ivInvalid, ivSelect and sceneIcon are all ImageView and sit next to each other, so swapping
     * their arguments still compiles; only position ties each view to its field.
     */
    private ItemRoomEditSceneBinding(@NonNull ShapeableConstraintLayout rootView, @NonNull View executeAction,
            @NonNull ImageView ivInvalid, @NonNull ImageView ivSelect, @NonNull FrameLayout layoutState,
            @NonNull ImageView sceneIcon, @NonNull TextView sceneName) {
        this.rootView = rootView;
        this.executeAction = executeAction;
        this.ivInvalid = ivInvalid;
        this.ivSelect = ivSelect;
        this.layoutState = layoutState;
        this.sceneIcon = sceneIcon;
        this.sceneName = sceneName;
    }

    @Override

    @NonNull
    public ShapeableConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoomEditSceneBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no container from which to build LayoutParams for
        // the root's layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoomEditSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // parent; attaching is done by hand below, and parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.item_room_edit_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoomEditSceneBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's id.
        int id;
        missingId: {
            id = R.id.execute_action;
            View executeAction = ViewBindings.findChildViewById(rootView, id);
            if (executeAction == null) {
                break missingId;
            }

            id = R.id.iv_invalid;
            ImageView ivInvalid = ViewBindings.findChildViewById(rootView, id);
            if (ivInvalid == null) {
                break missingId;
            }

            id = R.id.iv_select;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.layout_state;
            FrameLayout layoutState = ViewBindings.findChildViewById(rootView, id);
            if (layoutState == null) {
                break missingId;
            }

            id = R.id.scene_icon;
            ImageView sceneIcon = ViewBindings.findChildViewById(rootView, id);
            if (sceneIcon == null) {
                break missingId;
            }

            id = R.id.scene_name;
            TextView sceneName = ViewBindings.findChildViewById(rootView, id);
            if (sceneName == null) {
                break missingId;
            }

            // The cast throws ClassCastException, not the missing-view error, when rootView is not
            // a ShapeableConstraintLayout.
            return new ItemRoomEditSceneBinding((ShapeableConstraintLayout) rootView, executeAction, ivInvalid,
                    ivSelect, layoutState, sceneIcon, sceneName);
        }
        // Example: if only layout_state is absent, the lookups for execute_action, iv_invalid and
        // iv_select succeed and the fourth breaks out with id equal to R.id.layout_state.
        // scene_icon and scene_name are never searched, and the message carries that id's full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
