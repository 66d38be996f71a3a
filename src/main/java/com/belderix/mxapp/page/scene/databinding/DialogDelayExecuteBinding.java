/*
 * Binds a layout whose root is a ShapeableConstraintLayout, holding two TextViews and two
 * CustomizeWheelView children. Both inflate overloads funnel into bind. bind confirms all four
 * children exist before constructing, and throws naming the first absent one.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CustomizeWheelView;

public final class DialogDelayExecuteBinding implements ViewBinding {
  /**
   * Returned by getRoot, which declares this narrower type in place of View.
   */
  @NonNull
  private final ShapeableConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final CustomizeWheelView minute;

  @NonNull
  public final CustomizeWheelView second;

  private DialogDelayExecuteBinding(@NonNull ShapeableConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull TextView confirm, @NonNull CustomizeWheelView minute,
      @NonNull CustomizeWheelView second) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.minute = minute;
    this.second = second;
  }

  /**
   * The covariant return lets callers use the root as a ShapeableConstraintLayout without casting.
   */
  @Override
  @NonNull
  public ShapeableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDelayExecuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDelayExecuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is a separate step so bind always receives this layout's
    // root and can cast it.
    View root = inflater.inflate(R.layout.dialog_delay_execute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDelayExecuteBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    // Checks cancel, confirm, minute and second in that order. A break keeps id on the first view
    // not found.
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

      id = R.id.minute;
      CustomizeWheelView minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.second;
      CustomizeWheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ShapeableConstraintLayout.
      return new DialogDelayExecuteBinding((ShapeableConstraintLayout) rootView, cancel, confirm,
          minute, second);
    }
    // Example: without the second wheel, the first three lookups succeed and the message names
    // R.id.second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
