/*
 * Wraps the activity_lignt_scene_template_manager layout in an object holding its LinearLayout
 * root and four children: an empty-state view, a button, a RecyclerView and a toolbar. Inflation
 * goes through either inflate overload into bind, which resolves the four ids in order and passes
 * them to the private constructor. bind on its own serves trees inflated elsewhere.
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
import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityLigntSceneTemplateManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ShapeableButton newTemplate;

  @NonNull
  public final RecyclerView templates;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Each parameter has a distinct type, so a reordering in bind would fail to compile rather than
   * bind the wrong view.
   */
  private ActivityLigntSceneTemplateManagerBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyView emptyView, @NonNull ShapeableButton newTemplate,
      @NonNull RecyclerView templates, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.newTemplate = newTemplate;
    this.templates = templates;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLigntSceneTemplateManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLigntSceneTemplateManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted only for LayoutParams; attaching is done separately below and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_lignt_scene_template_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLigntSceneTemplateManagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Lookups run empty_view, new_template, templates, toolbar; the first null ends the block.
    // Example: a tree lacking only toolbar throws after three successful lookups, with id left at
    // toolbar.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.new_template;
      ShapeableButton newTemplate = ViewBindings.findChildViewById(rootView, id);
      if (newTemplate == null) {
        break missingId;
      }

      id = R.id.templates;
      RecyclerView templates = ViewBindings.findChildViewById(rootView, id);
      if (templates == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new ActivityLigntSceneTemplateManagerBinding((LinearLayout) rootView, emptyView,
          newTemplate, templates, toolbar);
    }
    // id is the one whose lookup broke out, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
