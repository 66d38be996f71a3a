/*
 * Wraps one item_create_recommend_scene layout, rooted in a ShapeableConstraintLayout. It exposes
 * a device RecyclerView, expand and select-all icons, a selected-count text, an icon, a name, a
 * property description with its container, and an item container. The inflate overloads build the
 * view and delegate to bind. bind resolves nine child ids in a fixed order and returns a binding
 * only when all are present; otherwise it throws naming the first absent id. All fields are final
 * and set once in the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.mxapp.page.scene.R;

public final class ItemCreateRecommendSceneBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; the other fields are children found under
     * it.
     */
    @NonNull
    private final ShapeableConstraintLayout rootView;

    @NonNull
    public final RecyclerView devices;

    @NonNull
    public final ImageView expand;

    @NonNull
    public final TextView hasSelectedDeviceCount;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView ivSelectAll;

    @NonNull
    public final LinearLayout llItem;

    @NonNull
    public final LinearLayout llPropertyDesc;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView propertyDesc;

    private ItemCreateRecommendSceneBinding(@NonNull ShapeableConstraintLayout rootView,
            @NonNull RecyclerView devices, @NonNull ImageView expand, @NonNull TextView hasSelectedDeviceCount,
            @NonNull ImageView icon, @NonNull ImageView ivSelectAll, @NonNull LinearLayout llItem,
            @NonNull LinearLayout llPropertyDesc, @NonNull TextView name, @NonNull TextView propertyDesc) {
        this.rootView = rootView;
        this.devices = devices;
        this.expand = expand;
        this.hasSelectedDeviceCount = hasSelectedDeviceCount;
        this.icon = icon;
        this.ivSelectAll = ivSelectAll;
        this.llItem = llItem;
        this.llPropertyDesc = llPropertyDesc;
        this.name = name;
        this.propertyDesc = propertyDesc;
    }

    @Override
    @NonNull
    public ShapeableConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCreateRecommendSceneBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment, so the root gets
        // no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCreateRecommendSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the item root itself even when parent is given,
        // so bind receives the expected root. When attachToParent is true, addView attaches it,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_create_recommend_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCreateRecommendSceneBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup and read only after a break, so the message names the
        // view that was not found. With devices, expand and has_selected_device_count found and
        // icon missing, the text ends in the qualified name of icon.
        missingId: {
            id = R.id.devices;
            RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
            if (devices == null) {
                break missingId;
            }

            id = R.id.expand;
            ImageView expand = ViewBindings.findChildViewById(rootView, id);
            if (expand == null) {
                break missingId;
            }

            id = R.id.has_selected_device_count;
            TextView hasSelectedDeviceCount = ViewBindings.findChildViewById(rootView, id);
            if (hasSelectedDeviceCount == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.iv_select_all;
            ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectAll == null) {
                break missingId;
            }

            id = R.id.ll_item;
            LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
            if (llItem == null) {
                break missingId;
            }

            id = R.id.ll_property_desc;
            LinearLayout llPropertyDesc = ViewBindings.findChildViewById(rootView, id);
            if (llPropertyDesc == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.property_desc;
            TextView propertyDesc = ViewBindings.findChildViewById(rootView, id);
            if (propertyDesc == null) {
                break missingId;
            }

            // The root cast happens only after all nine lookups, so a root of another type throws
            // ClassCastException instead of the missing-id error.
            return new ItemCreateRecommendSceneBinding((ShapeableConstraintLayout) rootView, devices, expand,
                    hasSelectedDeviceCount, icon, ivSelectAll, llItem, llPropertyDesc, name, propertyDesc);
        }
        // getResourceName returns the package:type/entry form, so the message carries the full id
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
