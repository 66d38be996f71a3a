/*
 * Binds the activity_light_effect_web layout, exposing its progress bar and DWebView as final
 * fields alongside the root ConstraintLayout. The inflate overloads funnel into bind, which
 * resolves both children by id and hands them to the private constructor. If an id is absent, bind
 * throws instead, naming whichever id it found missing first.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

import wendu.lib_dsbridge.DWebView;

public final class ActivityLightEffectWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar webProgress;

  @NonNull
  public final DWebView webview;

  private ActivityLightEffectWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar webProgress, @NonNull DWebView webview) {
    this.rootView = rootView;
    this.webProgress = webProgress;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightEffectWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightEffectWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching, if requested, happens in the next step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_light_effect_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightEffectWebBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // web_progress is checked before webview, so if both are missing the message names
    // web_progress and webview is never searched.
    missingId: {
      id = R.id.web_progress;
      ProgressBar webProgress = ViewBindings.findChildViewById(rootView, id);
      if (webProgress == null) {
        break missingId;
      }

      id = R.id.webview;
      DWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the root, including any view passed straight to bind, to be a
      // ConstraintLayout.
      return new ActivityLightEffectWebBinding((ConstraintLayout) rootView, webProgress, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
