/*
 * Holds the views of one item_automation_scene layout under a ConstraintLayout root: a switch, a
 * description text, an icon and a name. Callers either inflate it or call bind on a view that is
 * already inflated. bind resolves four ids in a fixed order. It returns a binding whose fields are
 * all non-null, or throws NullPointerException naming the first missing id.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.mxapp.base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemAutomationSceneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomizeSwitchView automationAction;

    @NonNull
    public final MarqueeTextView automationDesc;

    @NonNull
    public final ImageView automationIcon;

    @NonNull
    public final TextView automationName;

    private ItemAutomationSceneBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomizeSwitchView automationAction, @NonNull MarqueeTextView automationDesc,
            @NonNull ImageView automationIcon, @NonNull TextView automationName) {
        this.rootView = rootView;
        this.automationAction = automationAction;
        this.automationDesc = automationDesc;
        this.automationIcon = automationIcon;
        this.automationName = automationName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAutomationSceneBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not turned into layout params; use
        // the three-argument form when a parent is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAutomationSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent lends layout params only. The view joins it through addView below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_automation_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAutomationSceneBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id still holding its value. With automation_action and
        // automation_desc present but automation_icon absent, the error names automation_icon and
        // automation_name is never looked up.
        missingId: {
            id = R.id.automation_action;
            CustomizeSwitchView automationAction = ViewBindings.findChildViewById(rootView, id);
            if (automationAction == null) {
                break missingId;
            }

            id = R.id.automation_desc;
            MarqueeTextView automationDesc = ViewBindings.findChildViewById(rootView, id);
            if (automationDesc == null) {
                break missingId;
            }

            id = R.id.automation_icon;
            ImageView automationIcon = ViewBindings.findChildViewById(rootView, id);
            if (automationIcon == null) {
                break missingId;
            }

            id = R.id.automation_name;
            TextView automationName = ViewBindings.findChildViewById(rootView, id);
            if (automationName == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the root cast throws ClassCastException
            // if the view is not a ConstraintLayout.
            return new ItemAutomationSceneBinding((ConstraintLayout) rootView, automationAction, automationDesc,
                    automationIcon, automationName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
