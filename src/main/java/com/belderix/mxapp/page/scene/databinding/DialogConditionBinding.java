/*
 * Keeps references to seven required views of a layout under a LinearLayout root. The views are
 * three TextViews, a ConditionProgress, a RecyclerView and two plain View fields. Callers obtain
 * an instance only through inflate or bind. bind performs every lookup before the private
 * constructor runs, so the public fields are never null once constructed.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.ConditionProgress;

public final class DialogConditionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final ConditionProgress layoutConditionProgress;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View middleLine;

  @NonNull
  public final RecyclerView rvActions;

  @NonNull
  public final TextView title;

  private DialogConditionBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull ConditionProgress layoutConditionProgress,
      @NonNull View line, @NonNull View middleLine, @NonNull RecyclerView rvActions,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.layoutConditionProgress = layoutConditionProgress;
    this.line = line;
    this.middleLine = middleLine;
    this.rvActions = rvActions;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view equal to this layout's root, which bind
    // needs for its cast. A given parent still contributes layout params.
    View root = inflater.inflate(R.layout.dialog_condition, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConditionBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    // On success the block returns, so the code after it runs only after a break. It then uses id,
    // which every step assigns before searching.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.layout_condition_progress;
      ConditionProgress layoutConditionProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutConditionProgress == null) {
        break missingId;
      }

      id = R.id.line;
      // No type narrowing happens for line and middleLine, so unlike the other lookups these
      // cannot fail with a ClassCastException.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.middle_line;
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.rv_actions;
      RecyclerView rvActions = ViewBindings.findChildViewById(rootView, id);
      if (rvActions == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogConditionBinding((LinearLayout) rootView, cancel, confirm,
          layoutConditionProgress, line, middleLine, rvActions, title);
    }
    // Example: a layout lacking middle_line but also lacking title reports middle_line, because it
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
