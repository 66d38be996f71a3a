/*
 * Binds a LinearLayout-rooted layout with an ImageView, a RecyclerView, an EmptyView and a
 * TextView. The root is stored twice, privately for getRoot and in the public rootView field. The
 * inflate overloads feed bind, which verifies the four looked-up children before the constructor
 * runs.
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

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.page.scene.R;

public final class DialogDeviceListBinding implements ViewBinding {
  /**
   * Backs getRoot. The trailing underscore keeps it apart from the public rootView field, which
   * holds the same object.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final EmptyView emptyView;

  /**
   * Not found by id lookup; bind fills it with the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private DialogDeviceListBinding(@NonNull LinearLayout rootView_, @NonNull ImageView close,
      @NonNull RecyclerView deviceList, @NonNull EmptyView emptyView,
      @NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView_ = rootView_;
    this.close = close;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the private field, though the public rootView field refers to the same view.
    return rootView_;
  }

  @NonNull
  public static DialogDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches only when asked; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceListBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    // id is set before each search, so on a break it names the failing child. The root needs no
    // check because it is the view passed in.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast runs before the title lookup, so a non-LinearLayout root throws
      // ClassCastException even when title is missing.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The first argument fills the private root field and rootView_ fills the public rootView
      // field; both refer to the view passed to bind.
      return new DialogDeviceListBinding((LinearLayout) rootView, close, deviceList, emptyView,
          rootView_, title);
    }
    // Example: if device_list is missing, the lookups stop there and the message names
    // R.id.device_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
