/*
 * Binds four views of the activity_device_multi_list layout: two RecyclerViews, chosenDeviceList
 * and deviceList, an EmptyView and the toolbar. Either inflate overload inflates the layout and
 * hands the root to bind. bind returns a binding only when all four ids are found and otherwise
 * throws a NullPointerException naming the first missing id.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityDeviceMultiListBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind, so a root of another type throws ClassCastException once all
   * lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * chosenDeviceList and deviceList share the RecyclerView type, so swapping their ids in the
   * layout would still bind without error.
   */
  @NonNull
  public final RecyclerView chosenDeviceList;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TopBarView toolbar;

  private ActivityDeviceMultiListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chosenDeviceList, @NonNull RecyclerView deviceList,
      @NonNull EmptyView emptyView, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.chosenDeviceList = chosenDeviceList;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceMultiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMultiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only lends layout params and the layout root is
    // returned. Attaching, which needs a non-null parent, is done next.
    View root = inflater.inflate(R.layout.activity_device_multi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMultiListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Ids are checked alphabetically, starting with chosen_device_list. If empty_view alone is
    // missing, two lookups succeed and the third breaks out with id set to empty_view.
    missingId: {
      id = R.id.chosen_device_list;
      RecyclerView chosenDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (chosenDeviceList == null) {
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

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDeviceMultiListBinding((ConstraintLayout) rootView, chosenDeviceList,
          deviceList, emptyView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
