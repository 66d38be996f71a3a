/*
 * Inflates or wraps the dialog_light_scene_device_list layout and keeps typed references to its
 * buttons, RecyclerView and EmptyView. inflate passes the new tree to bind, which finds the four
 * children by id in a fixed order and throws for the first missing one. The root view is kept
 * twice: privately for getRoot and again in the public rootView field.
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

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.page.scene.R;

/**
 * The views of dialog_light_scene_device_list: the lights to pick, by room, with cancel and next.
 */
public final class DialogLightSceneDeviceListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same LinearLayout object as the public rootView field, since
   * bind passes the one root view for both.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TextView nextStep;

  /**
   * Holds the root itself rather than a child found by id, so it is never reported as missing;
   * code can read it directly as a field.
   */
  @NonNull
  public final LinearLayout rootView;

  private DialogLightSceneDeviceListBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull RecyclerView deviceList, @NonNull EmptyView emptyView, @NonNull TextView nextStep,
      @NonNull LinearLayout rootView_) {
    // The parameter named rootView fills root, and rootView_ fills the public rootView field; both
    // receive the same object from bind.
    this.root = rootView;
    this.cancel = cancel;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.nextStep = nextStep;
    this.rootView = rootView_;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogLightSceneDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLightSceneDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_light_scene_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static DialogLightSceneDeviceListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the checks is cancel, device_list, empty_view, next_step; if empty_view is
      // absent, id is R.id.empty_view when the block is left and next_step is never checked.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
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

      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      // The root needs no lookup; this cast only gives the public field its LinearLayout type.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new DialogLightSceneDeviceListBinding((LinearLayout) rootView, cancel, deviceList, emptyView,
          nextStep, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
