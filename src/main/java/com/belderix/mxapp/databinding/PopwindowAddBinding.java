/*
 * Gives typed access to the add menu's root LinearLayout and its five named children. inflate
 * loads popwindow_add and hands it to bind, which finds each child by id in a fixed order and
 * throws on the first one absent, so a binding it returns never holds a null field.
 */
package com.belderix.mxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.R;

/**
 * Binding for popwindow_add: the add menu's four entries and the red dot beside "add device".
 */
public final class PopwindowAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addDevice;

  @NonNull
  public final TextView addGroup;

  @NonNull
  public final View addRedPointer;

  @NonNull
  public final TextView addScene;

  @NonNull
  public final TextView scan;

  private PopwindowAddBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addDevice,
      @NonNull TextView addGroup, @NonNull View addRedPointer, @NonNull TextView addScene,
      @NonNull TextView scan) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addGroup = addGroup;
    this.addRedPointer = addRedPointer;
    this.addScene = addScene;
    this.scan = scan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so the parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.popwindow_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // add_device is typed as a LinearLayout, so a layout that gives that id to another kind of
      // view fails here with ClassCastException.
      id = R.id.add_device;
      LinearLayout addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_group;
      TextView addGroup = ViewBindings.findChildViewById(rootView, id);
      if (addGroup == null) {
        break missingId;
      }

      id = R.id.add_red_pointer;
      // The red dot is typed as a plain View, so any kind of view with this id will do.
      View addRedPointer = ViewBindings.findChildViewById(rootView, id);
      if (addRedPointer == null) {
        break missingId;
      }

      id = R.id.add_scene;
      TextView addScene = ViewBindings.findChildViewById(rootView, id);
      if (addScene == null) {
        break missingId;
      }

      // scan is looked up last; if only it is absent, the error names id/scan.
      id = R.id.scan;
      TextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      return new PopwindowAddBinding((LinearLayout) rootView, addDevice, addGroup, addRedPointer,
          addScene, scan);
    }
    // id still holds the lookup that broke out, and getResourceName turns it into package:id/name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
