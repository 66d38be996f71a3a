/*
 * Wraps the popwindow_room_manager layout, whose root is a FrameLayout holding a
 * ShapeableLinearLayout and three TextViews. inflate creates the tree and passes it to bind, which
 * must find all four child views by id before the private constructor runs. The first view found
 * missing ends bind with a NullPointerException naming its id, and later ids are not searched.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.page.room.R;

public final class PopwindowRoomManagerBinding implements ViewBinding {

    private final FrameLayout rootView;

    @NonNull
    public final TextView allDeviceManage;

    @NonNull
    public final TextView deviceManage;

    /**
     * This is a child found by the ll_root id, distinct from the FrameLayout returned by getRoot.
     */
    @NonNull
    public final ShapeableLinearLayout llRoot;

    @NonNull
    public final TextView roomManage;

    /**
     * allDeviceManage and deviceManage are adjacent TextView parameters, so their order is checked
     * only by position.
     */
    private PopwindowRoomManagerBinding(@NonNull FrameLayout rootView, @NonNull TextView allDeviceManage,
            @NonNull TextView deviceManage, @NonNull ShapeableLinearLayout llRoot, @NonNull TextView roomManage) {
        this.rootView = rootView;
        this.allDeviceManage = allDeviceManage;
        this.deviceManage = deviceManage;
        this.llRoot = llRoot;
        this.roomManage = roomManage;
    }

    @Override

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopwindowRoomManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopwindowRoomManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.popwindow_room_manager, parent, false);
        // Adding the view here, rather than through inflate's attachToRoot, keeps root as the
        // returned view; with a null parent this call throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopwindowRoomManagerBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's id.
        int id;
        missingId: {
            id = R.id.all_device_manage;
            TextView allDeviceManage = ViewBindings.findChildViewById(rootView, id);
            if (allDeviceManage == null) {
                break missingId;
            }

            id = R.id.device_manage;
            TextView deviceManage = ViewBindings.findChildViewById(rootView, id);
            if (deviceManage == null) {
                break missingId;
            }

            id = R.id.ll_root;
            ShapeableLinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
            if (llRoot == null) {
                break missingId;
            }

            // This is the last of four lookups and is reached only when the previous three were
            // all found.
            id = R.id.room_manage;
            TextView roomManage = ViewBindings.findChildViewById(rootView, id);
            if (roomManage == null) {
                break missingId;
            }

            // Casting to FrameLayout throws ClassCastException if the bound root has a different
            // type.
            return new PopwindowRoomManagerBinding((FrameLayout) rootView, allDeviceManage, deviceManage, llRoot,
                    roomManage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
