/*
 * Inflates or wraps the layout_action_progress_v2 layout and keeps typed references to a property
 * row: its name, SeekBar, value text and the views around them. inflate creates the tree and
 * passes it to bind, which finds the six children by id in a fixed order and throws
 * NullPointerException naming the first one missing. A binding is only built when all six exist,
 * so callers can read the bar and update the text without null checks.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

/**
 * The views of layout_action_progress_v2: a number property's row, with its bar and value.
 */
public final class LayoutActionProgressV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up as FrameLayout, so a view with the id fl_state that is not a FrameLayout fails at
   * the cast inside the lookup, not with the missing-view message.
   */
  @NonNull
  public final FrameLayout flState;

  @NonNull
  public final LinearLayout layoutProgress;

  /**
   * An Android SeekBar; its range and listener come from whoever uses the binding, and nothing is
   * set here.
   */
  @NonNull
  public final SeekBar progressbar;

  @NonNull
  public final TextView propertyName;

  @NonNull
  public final TextView tvProgress;

  /**
   * Typed as plain View, so any kind of view with the id value_state is accepted.
   */
  @NonNull
  public final View valueState;

  private LayoutActionProgressV2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout flState, @NonNull LinearLayout layoutProgress, @NonNull SeekBar progressbar, @NonNull TextView propertyName, @NonNull TextView tvProgress, @NonNull View valueState) {
    this.rootView = rootView;
    this.flState = flState;
    this.layoutProgress = layoutProgress;
    this.progressbar = progressbar;
    this.propertyName = propertyName;
    this.tvProgress = tvProgress;
    this.valueState = valueState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionProgressV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionProgressV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only gives the root its layout params; attaching happens below, only when asked
    // for, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_action_progress_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static LayoutActionProgressV2Binding bind(@NonNull View rootView) {
    int id;
    // Six lookups in a fixed order; if progressbar is absent, fl_state and layout_progress are
    // already found, id holds R.id.progressbar, and property_name, tv_progress and value_state are
    // never looked up.
    missingId: {
      id = R.id.fl_state;
      FrameLayout flState = ViewBindings.findChildViewById(rootView, id);
      if (flState == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progressbar;
      SeekBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.property_name;
      TextView propertyName = ViewBindings.findChildViewById(rootView, id);
      if (propertyName == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.value_state;
      View valueState = ViewBindings.findChildViewById(rootView, id);
      if (valueState == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded, so the binding never holds a null view; the
      // root is cast to LinearLayout without a check.
      return new LayoutActionProgressV2Binding((LinearLayout) rootView, flState, layoutProgress, progressbar, propertyName, tvProgress, valueState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
