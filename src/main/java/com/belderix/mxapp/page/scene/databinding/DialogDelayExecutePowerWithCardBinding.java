/*
 * Inflates or wraps the dialog_delay_execute_power_with_card layout and keeps typed references to
 * its cancel and confirm buttons and its WheelView. inflate creates the view tree and always hands
 * it to bind. bind finds every child by id before the private constructor runs, so no field of a
 * binding is ever null.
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

import com.belderix.mxapp.page.scene.R;
import com.zyyoona7.wheel.WheelView;

/**
 * Holds the views of dialog_delay_execute_power_with_card: the wheel of delays in seconds, cancel and confirm.
 */
public final class DialogDelayExecutePowerWithCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  /**
   * A WheelView from the zyyoona7 wheel library, looked up by the id second; this binding only
   * finds it and never fills or reads it.
   */
  @NonNull
  public final WheelView second;

  private DialogDelayExecutePowerWithCardBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull WheelView second) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.second = second;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDelayExecutePowerWithCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDelayExecutePowerWithCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root the parent's layout params without attaching
    // it; attaching is done just below, only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delay_execute_power_with_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up cancel, confirm and second in that order and throws NullPointerException naming the
   * first one absent, so a binding is never built with a missing view.
   */
  @NonNull
  public static DialogDelayExecutePowerWithCardBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view has another type fails here
      // rather than at a lookup.
      return new DialogDelayExecutePowerWithCardBinding((LinearLayout) rootView, cancel, confirm, second);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
