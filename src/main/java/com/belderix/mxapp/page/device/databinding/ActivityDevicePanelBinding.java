/*
 * Wraps activity_device_panel: its root FrameLayout and the DWebView inside it, which bind finds.
 * Both inflate overloads end in bind, so any binding this class returns has a non-null webview.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wendu.lib_dsbridge.DWebView;
import com.belderix.mxapp.page.device.R;

/**
 * Holds the views of activity_device_panel: the WebView that shows a device's H5 panel.
 */
public final class ActivityDevicePanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DWebView webview;

  private ActivityDevicePanelBinding(@NonNull FrameLayout rootView, @NonNull DWebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_device_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicePanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches below the root, so the root itself cannot serve as the webview.
      id = R.id.webview;
      DWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityDevicePanelBinding((FrameLayout) rootView, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing id, e.g. one ending in id/webview.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
