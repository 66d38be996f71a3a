/*
 * Wraps the layout_action_color_temperature layout so callers get the color temperature picker,
 * its text views and plain child views as typed fields. Each inflate overload inflates and then
 * defers to bind. bind resolves ten children by id in a fixed order and either returns a fully
 * populated binding or throws naming the first missing one. getRoot returns the root as a
 * ShapeableLinearLayout.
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
import com.belderix.mxapp.page.scene.widget.colorpicker.ColorTemperaturePicker;

public final class LayoutActionColorTemperatureBinding implements ViewBinding {
  @NonNull
  private final ShapeableLinearLayout rootView;

  @NonNull
  public final ColorTemperaturePicker colorTemperature;

  @NonNull
  public final View colorTemperatureDoubleClick;

  @NonNull
  public final View cool;

  @NonNull
  public final FrameLayout flState;

  @NonNull
  public final TextView identifer;

  @NonNull
  public final ConstraintLayout layoutColorTemperature;

  @NonNull
  public final TextView tvColorTemperature;

  @NonNull
  public final View valueState;

  @NonNull
  public final View warm;

  @NonNull
  public final View white;

  /**
   * Only bind calls this, so each stored field is known to be non-null.
   */
  private LayoutActionColorTemperatureBinding(@NonNull ShapeableLinearLayout rootView,
      @NonNull ColorTemperaturePicker colorTemperature,
      @NonNull View colorTemperatureDoubleClick, @NonNull View cool, @NonNull FrameLayout flState,
      @NonNull TextView identifer, @NonNull ConstraintLayout layoutColorTemperature,
      @NonNull TextView tvColorTemperature, @NonNull View valueState, @NonNull View warm,
      @NonNull View white) {
    this.rootView = rootView;
    this.colorTemperature = colorTemperature;
    this.colorTemperatureDoubleClick = colorTemperatureDoubleClick;
    this.cool = cool;
    this.flState = flState;
    this.identifer = identifer;
    this.layoutColorTemperature = layoutColorTemperature;
    this.tvColorTemperature = tvColorTemperature;
    this.valueState = valueState;
    this.warm = warm;
    this.white = white;
  }

  @Override
  @NonNull
  public ShapeableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionColorTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; nothing is attached and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionColorTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; it is done, if asked, by the addView call
    // below.
    View root = inflater.inflate(R.layout.layout_action_color_temperature, parent, false);
    // A true flag with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionColorTemperatureBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // The lookup order sets which id is reported: if both cool and warm are absent, cool is
    // checked first and is the one named.
    missingId: {
      id = R.id.color_temperature;
      ColorTemperaturePicker colorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (colorTemperature == null) {
        break missingId;
      }

      id = R.id.color_temperature_double_click;
      View colorTemperatureDoubleClick = ViewBindings.findChildViewById(rootView, id);
      if (colorTemperatureDoubleClick == null) {
        break missingId;
      }

      id = R.id.cool;
      View cool = ViewBindings.findChildViewById(rootView, id);
      if (cool == null) {
        break missingId;
      }

      id = R.id.fl_state;
      FrameLayout flState = ViewBindings.findChildViewById(rootView, id);
      if (flState == null) {
        break missingId;
      }

      id = R.id.identifer;
      TextView identifer = ViewBindings.findChildViewById(rootView, id);
      if (identifer == null) {
        break missingId;
      }

      id = R.id.layout_color_temperature;
      ConstraintLayout layoutColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (layoutColorTemperature == null) {
        break missingId;
      }

      id = R.id.tv_color_temperature;
      TextView tvColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvColorTemperature == null) {
        break missingId;
      }

      id = R.id.value_state;
      View valueState = ViewBindings.findChildViewById(rootView, id);
      if (valueState == null) {
        break missingId;
      }

      id = R.id.warm;
      View warm = ViewBindings.findChildViewById(rootView, id);
      if (warm == null) {
        break missingId;
      }

      id = R.id.white;
      View white = ViewBindings.findChildViewById(rootView, id);
      if (white == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ShapeableLinearLayout; a different root type gives
      // a ClassCastException here rather than the missing-view error.
      return new LayoutActionColorTemperatureBinding((ShapeableLinearLayout) rootView,
          colorTemperature, colorTemperatureDoubleClick, cool, flState, identifer,
          layoutColorTemperature, tvColorTemperature, valueState, warm, white);
    }
    // Only a break reaches this point, with id naming the failed lookup; no binding is returned
    // with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
