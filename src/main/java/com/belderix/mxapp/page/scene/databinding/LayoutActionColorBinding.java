/*
 * Wraps the layout_action_color layout in typed, non-null fields for the color picker, its
 * saturation and value bars, the text views and the plain child views, so callers avoid repeated
 * lookups. Both inflate overloads end in bind, which looks up thirteen children by id in a fixed
 * order and throws at the first absent one. Otherwise bind hands all of them, with the root, to
 * the private constructor. A built instance therefore never holds a null field.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.colorpicker.ColorPicker;
import com.belderix.mxapp.page.scene.widget.colorpicker.SaturationBar;
import com.belderix.mxapp.page.scene.widget.colorpicker.ValueBar;

public final class LayoutActionColorBinding implements ViewBinding {
  @NonNull
  private final ShapeableLinearLayout rootView;

  @NonNull
  public final View blue;

  @NonNull
  public final ColorPicker color;

  @NonNull
  public final View colorDoubleClick;

  @NonNull
  public final FrameLayout flState;

  @NonNull
  public final View green;

  @NonNull
  public final TextView identifer;

  @NonNull
  public final ConstraintLayout layoutColor;

  @NonNull
  public final View red;

  @NonNull
  public final SaturationBar saturationBar;

  @NonNull
  public final TextView tvSaturation;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final ValueBar valueBar;

  @NonNull
  public final View valueState;

  /**
   * Private, so bind is the only way to build an instance; every argument has already passed a
   * null check there.
   */
  private LayoutActionColorBinding(@NonNull ShapeableLinearLayout rootView, @NonNull View blue,
      @NonNull ColorPicker color, @NonNull View colorDoubleClick, @NonNull FrameLayout flState,
      @NonNull View green, @NonNull TextView identifer, @NonNull ConstraintLayout layoutColor,
      @NonNull View red, @NonNull SaturationBar saturationBar, @NonNull TextView tvSaturation,
      @NonNull TextView tvValue, @NonNull ValueBar valueBar, @NonNull View valueState) {
    this.rootView = rootView;
    this.blue = blue;
    this.color = color;
    this.colorDoubleClick = colorDoubleClick;
    this.flState = flState;
    this.green = green;
    this.identifer = identifer;
    this.layoutColor = layoutColor;
    this.red = red;
    this.saturationBar = saturationBar;
    this.tvSaturation = tvSaturation;
    this.tvValue = tvValue;
    this.valueBar = valueBar;
    this.valueState = valueState;
  }

  @Override
  @NonNull
  public ShapeableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, and the caller must add
   * getRoot() to a view tree itself.
   */
  @NonNull
  public static LayoutActionColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so attaching happens only through the addView below; a
    // non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_action_color, parent, false);
    // attachToParent true needs a non-null parent, or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutActionColorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // id is set before each lookup, so after an early break it still holds the first id in this
    // order that was not found; if blue exists but color does not, the message names R.id.color.
    missingId: {
      id = R.id.blue;
      View blue = ViewBindings.findChildViewById(rootView, id);
      if (blue == null) {
        break missingId;
      }

      id = R.id.color;
      ColorPicker color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.color_double_click;
      View colorDoubleClick = ViewBindings.findChildViewById(rootView, id);
      if (colorDoubleClick == null) {
        break missingId;
      }

      id = R.id.fl_state;
      FrameLayout flState = ViewBindings.findChildViewById(rootView, id);
      if (flState == null) {
        break missingId;
      }

      id = R.id.green;
      View green = ViewBindings.findChildViewById(rootView, id);
      if (green == null) {
        break missingId;
      }

      id = R.id.identifer;
      TextView identifer = ViewBindings.findChildViewById(rootView, id);
      if (identifer == null) {
        break missingId;
      }

      id = R.id.layout_color;
      ConstraintLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.red;
      View red = ViewBindings.findChildViewById(rootView, id);
      if (red == null) {
        break missingId;
      }

      id = R.id.saturation_bar;
      SaturationBar saturationBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationBar == null) {
        break missingId;
      }

      id = R.id.tv_saturation;
      TextView tvSaturation = ViewBindings.findChildViewById(rootView, id);
      if (tvSaturation == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.value_bar;
      ValueBar valueBar = ViewBindings.findChildViewById(rootView, id);
      if (valueBar == null) {
        break missingId;
      }

      id = R.id.value_state;
      View valueState = ViewBindings.findChildViewById(rootView, id);
      if (valueState == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ShapeableLinearLayout; any other root passes
      // every lookup and then fails here with ClassCastException.
      return new LayoutActionColorBinding((ShapeableLinearLayout) rootView, blue, color,
          colorDoubleClick, flState, green, identifer, layoutColor, red, saturationBar,
          tvSaturation, tvValue, valueBar, valueState);
    }
    // Reached only through a break; the id becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
