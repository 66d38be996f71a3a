/*
 * Wraps the activity_choose_manual_scene layout: inflate builds it with a LinearLayout root, and
 * bind resolves an EmptyView, a RecyclerView and a TopBarView by id, creating the binding only
 * when all three are found. A missing view stops bind with a NullPointerException that names the
 * first absent id, in the order empty_view, rv_one_key_list, toolbar.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityChooseManualSceneBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final RecyclerView rvOneKeyList;

    @NonNull
    public final TopBarView toolbar;

    private ActivityChooseManualSceneBinding(@NonNull LinearLayout rootView, @NonNull EmptyView emptyView,
            @NonNull RecyclerView rvOneKeyList, @NonNull TopBarView toolbar) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.rvOneKeyList = rvOneKeyList;
        this.toolbar = toolbar;
    }

    @Override

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChooseManualSceneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChooseManualSceneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, so its own root comes back; parent only supplies
        // LayoutParams and is attached to below on request.
        View root = inflater.inflate(R.layout.activity_choose_manual_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChooseManualSceneBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's id.
        int id;
        missingId: {
            id = R.id.empty_view;
            // The result is cast to the variable's type, so a view with this id but of another
            // class raises ClassCastException instead of the missing-view error.
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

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

            return new ActivityChooseManualSceneBinding((LinearLayout) rootView, emptyView, rvOneKeyList, toolbar);
        }
        // Example: with rv_one_key_list absent, empty_view is found and the second check breaks
        // out. toolbar is never searched, and the message names rv_one_key_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
