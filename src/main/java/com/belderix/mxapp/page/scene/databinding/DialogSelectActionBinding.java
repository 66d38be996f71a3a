/*
 * Holds typed references to the views of the dialog_select_action layout: a cancel button, two
 * shapeable action rows and a title. Either inflate method builds the layout and hands its root to
 * bind. bind finds each required child by id and returns a filled binding, or throws naming the
 * first id it could not find. The root view is stored twice, as root and as rootView, and both
 * name the same LinearLayout.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.page.scene.R;

public final class DialogSelectActionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ShapeableButton btnCancel;

    @NonNull
    public final ShapeableLinearLayout customAction;

    @NonNull
    public final ShapeableLinearLayout lightEffect;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView title;

    private DialogSelectActionBinding(@NonNull LinearLayout rootView, @NonNull ShapeableButton btnCancel,
            @NonNull ShapeableLinearLayout customAction, @NonNull ShapeableLinearLayout lightEffect,
            @NonNull LinearLayout rootView_, @NonNull TextView title) {
        // root backs getRoot and rootView is the public handle, and bind passes the same cast view
        // for both, so either can be used.
        this.root = rootView;
        this.btnCancel = btnCancel;
        this.customAction = customAction;
        this.lightEffect = lightEffect;
        this.rootView = rootView_;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogSelectActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns this layout's own root while parent still
        // supplies layout params. Attaching is done by hand below and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_select_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectActionBinding bind(@NonNull View rootView) {
        int id;
        // id holds the last id tried, so after a break it names the absent child; if btn_cancel is
        // found but custom_action is not, the message names custom_action.
        missingId: {
            id = R.id.btn_cancel;
            ShapeableButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.custom_action;
            ShapeableLinearLayout customAction = ViewBindings.findChildViewById(rootView, id);
            if (customAction == null) {
                break missingId;
            }

            id = R.id.light_effect;
            ShapeableLinearLayout lightEffect = ViewBindings.findChildViewById(rootView, id);
            if (lightEffect == null) {
                break missingId;
            }

            // This cast runs before the title lookup, so a root that is not a LinearLayout throws
            // ClassCastException even when title is also absent.
            LinearLayout rootView_ = (LinearLayout) rootView;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new DialogSelectActionBinding((LinearLayout) rootView, btnCancel, customAction, lightEffect,
                    rootView_, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
