/*
 * Binds the room wrapper confirm layout, whose root ConstraintLayout also serves as the wrapper
 * field. Inflation feeds bind, which looks up apply and then toolbar. It throws on the first one
 * that is absent and otherwise builds the binding.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomWrapperConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton apply;

  @NonNull
  public final TopBarView toolbar;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout wrapper;

  private ActivityRoomWrapperConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton apply, @NonNull TopBarView toolbar,
      @NonNull ConstraintLayout wrapper) {
    this.rootView = rootView;
    this.apply = apply;
    this.toolbar = toolbar;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomWrapperConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomWrapperConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout root instead of the parent.
    View root = inflater.inflate(R.layout.activity_room_wrapper_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomWrapperConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only apply and toolbar are searched. If both are missing, the message names apply, because
    // it is checked first.
    missingId: {
      id = R.id.apply;
      ShapeableButton apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is the wrapper view, so no lookup is needed and this step cannot report a
      // missing id. A root that is not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout wrapper = (ConstraintLayout) rootView;

      return new ActivityRoomWrapperConfirmBinding((ConstraintLayout) rootView, apply, toolbar,
          wrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
