/*
 * Binds the fragment_recommend layout, a FrameLayout root holding an empty-state view and a
 * RecyclerView, to typed fields. inflate creates the layout, can add it to a parent and calls
 * bind. bind looks up empty_view and then scene_recommend_list, and throws naming the first one
 * that is missing.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.page.scene.R;

public final class FragmentRecommendBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final RecyclerView sceneRecommendList;

    private FragmentRecommendBinding(@NonNull FrameLayout rootView, @NonNull EmptyView emptyView,
            @NonNull RecyclerView sceneRecommendList) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.sceneRecommendList = sceneRecommendList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the call returns this root. addView below attaches it
        // when asked, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so the message after the block names the absent view. If
        // both are missing, only empty_view is reported because it is checked first.
        missingId: {
            id = R.id.empty_view;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.scene_recommend_list;
            RecyclerView sceneRecommendList = ViewBindings.findChildViewById(rootView, id);
            if (sceneRecommendList == null) {
                break missingId;
            }

            // The cast needs the root to be a FrameLayout; any other type throws
            // ClassCastException here, after both lookups have passed.
            return new FragmentRecommendBinding((FrameLayout) rootView, emptyView, sceneRecommendList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
