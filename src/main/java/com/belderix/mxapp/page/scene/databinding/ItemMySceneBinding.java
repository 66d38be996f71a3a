/*
 * Holds the views of one item_my_scene layout under a ConstraintLayout root: a switch with its
 * LinearLayout container, a CircleStateView, a description, an icon, a name, and a plain View held
 * as viewWrapper. Both inflate overloads create the layout and pass its root to bind, which
 * resolves the seven child ids in a fixed order. bind returns a binding only when every id is
 * found; otherwise it throws NullPointerException naming the first one it missed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CircleStateView;
import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.mxapp.base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemMySceneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomizeSwitchView automationAction;

    @NonNull
    public final LinearLayout llAutomationAction;

    @NonNull
    public final CircleStateView manualAction;

    @NonNull
    public final MarqueeTextView sceneDesc;

    @NonNull
    public final ImageView sceneIcon;

    @NonNull
    public final TextView sceneName;

    /**
     * Typed only as View, so callers need a cast to use any subclass methods on it.
     */
    @NonNull
    public final View viewWrapper;

    private ItemMySceneBinding(@NonNull ConstraintLayout rootView, @NonNull CustomizeSwitchView automationAction,
            @NonNull LinearLayout llAutomationAction, @NonNull CircleStateView manualAction,
            @NonNull MarqueeTextView sceneDesc, @NonNull ImageView sceneIcon, @NonNull TextView sceneName,
            @NonNull View viewWrapper) {
        this.rootView = rootView;
        this.automationAction = automationAction;
        this.llAutomationAction = llAutomationAction;
        this.manualAction = manualAction;
        this.sceneDesc = sceneDesc;
        this.sceneIcon = sceneIcon;
        this.sceneName = sceneName;
        this.viewWrapper = viewWrapper;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMySceneBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): no parent layout params and nothing
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMySceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, when given, only supplies layout params here. The view is added by addView below
        // when attachToParent is true, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.item_my_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMySceneBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id first, so after a break id names the missing child. If
        // automation_action and ll_automation_action are found but manual_action is not, the
        // message names manual_action and the four later ids are not checked.
        missingId: {
            id = R.id.automation_action;
            CustomizeSwitchView automationAction = ViewBindings.findChildViewById(rootView, id);
            if (automationAction == null) {
                break missingId;
            }

            id = R.id.ll_automation_action;
            LinearLayout llAutomationAction = ViewBindings.findChildViewById(rootView, id);
            if (llAutomationAction == null) {
                break missingId;
            }

            id = R.id.manual_action;
            CircleStateView manualAction = ViewBindings.findChildViewById(rootView, id);
            if (manualAction == null) {
                break missingId;
            }

            id = R.id.scene_desc;
            MarqueeTextView sceneDesc = ViewBindings.findChildViewById(rootView, id);
            if (sceneDesc == null) {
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

            id = R.id.view_wrapper;
            // view_wrapper is found as a plain View, so its presence is checked but any view class
            // satisfies it.
            View viewWrapper = ViewBindings.findChildViewById(rootView, id);
            if (viewWrapper == null) {
                break missingId;
            }

            // Reached only when all seven are found; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new ItemMySceneBinding((ConstraintLayout) rootView, automationAction, llAutomationAction,
                    manualAction, sceneDesc, sceneIcon, sceneName, viewWrapper);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
