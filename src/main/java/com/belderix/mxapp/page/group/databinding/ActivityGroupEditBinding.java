/*
 * Keeps the device list, edit button and top bar of activity_group_edit in final fields. inflate
 * creates the layout and hands its root to bind. bind finds each view by id among the root's
 * descendants and builds the binding only if all three exist. If one does not, it throws with that
 * view's resource name.
 */
package com.belderix.mxapp.page.group.databinding;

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

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.group.R;

/** The group edit screen: its top bar, the group's devices and the button that changes them. */
public final class ActivityGroupEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Private and reached only through bind, after every lookup succeeded, so no field holds null.
   */
  private ActivityGroupEditBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView deviceList, @NonNull TextView edit, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.edit = edit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root gets layout params from parent; addView attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it naming the absent view; if
      // several are absent, the first in this order is reported.
      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityGroupEditBinding((LinearLayout) rootView, deviceList, edit, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
