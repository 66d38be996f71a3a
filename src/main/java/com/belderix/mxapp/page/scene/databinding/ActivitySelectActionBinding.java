/*
 * Holds a LinearLayout root and ten required child views of one layout: nine CreateSceneItemView
 * rows and a TopBarView. The inflate overloads build the view tree and hand its root to bind. bind
 * checks each child in a fixed order and either builds the binding or throws for the first one
 * missing. After construction every field is final and non-null, so callers can use them without
 * checks.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

public final class ActivitySelectActionBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CreateSceneItemView controlDevice;

  @NonNull
  public final CreateSceneItemView delay;

  @NonNull
  public final CreateSceneItemView deviceStateChanged;

  @NonNull
  public final CreateSceneItemView lightScene;

  @NonNull
  public final CreateSceneItemView manualScene;

  @NonNull
  public final CreateSceneItemView multiSwitchDevice;

  @NonNull
  public final CreateSceneItemView sendNotification;

  @NonNull
  public final CreateSceneItemView switchAutoScene;

  @NonNull
  public final CreateSceneItemView time;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Private so that instances come only from bind, after all ten arguments have passed their null
   * checks.
   */
  private ActivitySelectActionBinding(@NonNull LinearLayout rootView,
      @NonNull CreateSceneItemView controlDevice, @NonNull CreateSceneItemView delay,
      @NonNull CreateSceneItemView deviceStateChanged, @NonNull CreateSceneItemView lightScene,
      @NonNull CreateSceneItemView manualScene, @NonNull CreateSceneItemView multiSwitchDevice,
      @NonNull CreateSceneItemView sendNotification, @NonNull CreateSceneItemView switchAutoScene,
      @NonNull CreateSceneItemView time, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.controlDevice = controlDevice;
    this.delay = delay;
    this.deviceStateChanged = deviceStateChanged;
    this.lightScene = lightScene;
    this.manualScene = manualScene;
    this.multiSwitchDevice = multiSwitchDevice;
    this.sendNotification = sendNotification;
    this.switchAutoScene = switchAutoScene;
    this.time = time;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. When parent is non-null, it only supplies layout params,
    // and attaching is left to the next step so that bind sees this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_select_action, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null parent with attachToParent true fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectActionBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    // The block is exited either by the return at its end or by a break. After a break, id still
    // holds the identifier of the lookup that returned null.
    missingId: {
      id = R.id.control_device;
      // The lookup result is typed by the assignment target. If a view with this id exists but is
      // not a CreateSceneItemView, a ClassCastException is thrown instead of the missing-view
      // report.
      CreateSceneItemView controlDevice = ViewBindings.findChildViewById(rootView, id);
      if (controlDevice == null) {
        break missingId;
      }

      id = R.id.delay;
      CreateSceneItemView delay = ViewBindings.findChildViewById(rootView, id);
      if (delay == null) {
        break missingId;
      }

      id = R.id.device_state_changed;
      CreateSceneItemView deviceStateChanged = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateChanged == null) {
        break missingId;
      }

      id = R.id.light_scene;
      CreateSceneItemView lightScene = ViewBindings.findChildViewById(rootView, id);
      if (lightScene == null) {
        break missingId;
      }

      id = R.id.manual_scene;
      CreateSceneItemView manualScene = ViewBindings.findChildViewById(rootView, id);
      if (manualScene == null) {
        break missingId;
      }

      id = R.id.multi_switch_device;
      CreateSceneItemView multiSwitchDevice = ViewBindings.findChildViewById(rootView, id);
      if (multiSwitchDevice == null) {
        break missingId;
      }

      id = R.id.send_notification;
      CreateSceneItemView sendNotification = ViewBindings.findChildViewById(rootView, id);
      if (sendNotification == null) {
        break missingId;
      }

      id = R.id.switch_auto_scene;
      CreateSceneItemView switchAutoScene = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoScene == null) {
        break missingId;
      }

      id = R.id.time;
      CreateSceneItemView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The toolbar is checked last, so if it and an earlier row are both absent, the error names
      // the earlier row.
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Every argument is a
      // CreateSceneItemView except the toolbar, so a swap between two rows would compile without
      // error.
      return new ActivitySelectActionBinding((LinearLayout) rootView, controlDevice, delay,
          deviceStateChanged, lightScene, manualScene, multiSwitchDevice, sendNotification,
          switchAutoScene, time, toolbar);
    }
    // Turns the numeric id into its resource name so the exception message is readable. For
    // example, a missing delay row yields a message ending in the name of R.id.delay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
