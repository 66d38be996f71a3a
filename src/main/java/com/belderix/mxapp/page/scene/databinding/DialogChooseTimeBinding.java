/*
 * Binds a three-child layout, a ShapeableButton, an ImageView and a TimePicker, under a
 * LinearLayout root. The inflate overloads produce the root, and bind verifies all three children
 * before constructing. When a child is missing, bind throws with the first missing name rather
 * than returning.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.page.scene.R;

public final class DialogChooseTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableButton btnConfirm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TimePicker timePicker;

  /**
   * Private; bind is the only caller, and every argument reaching it has passed a null check.
   */
  private DialogChooseTimeBinding(@NonNull LinearLayout rootView, @NonNull ShapeableButton btnConfirm,
      @NonNull ImageView ivClose, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's own layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching, when asked, is done manually next and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_choose_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseTimeBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    // Three lookups in order. A break leaves id on the failing one, which the code after the block
    // reports.
    missingId: {
      id = R.id.btn_confirm;
      ShapeableButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // Casting the root assumes a LinearLayout and throws ClassCastException otherwise.
      return new DialogChooseTimeBinding((LinearLayout) rootView, btnConfirm, ivClose, timePicker);
    }
    // If btn_confirm is missing, the later lookups never run and the message names
    // R.id.btn_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
