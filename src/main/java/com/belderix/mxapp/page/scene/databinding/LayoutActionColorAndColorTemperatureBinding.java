/*
 * Binds the layout_action_color_and_color_temperature layout, which holds 27 required child views
 * under a ConstraintLayout root. Among them are ColorPicker, ColorTemperaturePicker, SaturationBar
 * and ValueBar widgets, several ShapeableConstraintLayout containers, an AppCompatSeekBar,
 * TextViews and plain Views. Control takes the same path as the smaller bindings: inflate creates
 * the tree unattached, optionally adds it to a parent, and passes it to bind. bind resolves every
 * child in the order of its ID name and builds the binding only if all 27 are present. Otherwise
 * it throws and names the first absent ID.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.colorpicker.ColorPicker;
import com.belderix.mxapp.page.scene.widget.colorpicker.ColorTemperaturePicker;
import com.belderix.mxapp.page.scene.widget.colorpicker.SaturationBar;
import com.belderix.mxapp.page.scene.widget.colorpicker.ValueBar;

public final class LayoutActionColorAndColorTemperatureBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the supplied view to ConstraintLayout before storing it
   * here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * blue and the other fields declared as plain View give callers only View methods. A layout
   * change to a subclass needs the field type updated to reach subclass methods.
   */
  @NonNull
  public final View blue;

  /**
   * brightness, color, colorTemperature and saturationBar use widget types from the colorpicker
   * package. A lookup whose view has a different class fails with ClassCastException rather than
   * returning null.
   */
  @NonNull
  public final ValueBar brightness;

  @NonNull
  public final ShapeableConstraintLayout clBrightness;

  @NonNull
  public final ShapeableConstraintLayout clColor;

  @NonNull
  public final ShapeableConstraintLayout clColorTemperature;

  @NonNull
  public final ColorPicker color;

  @NonNull
  public final View colorDoubleClick;

  @NonNull
  public final ColorTemperaturePicker colorTemperature;

  @NonNull
  public final View colorTemperatureDoubleClick;

  @NonNull
  public final View cool;

  @NonNull
  public final View green;

  /**
   * identifer is spelled as in its resource ID; renaming the field alone would not change the
   * R.id.identifer lookup.
   */
  @NonNull
  public final TextView identifer;

  @NonNull
  public final LinearLayout llColorFastSwitch;

  @NonNull
  public final TextView progress;

  /**
   * The seek bar uses the AppCompat type, so the view under R.id.progressbar must be an
   * AppCompatSeekBar or a subclass of it.
   */
  @NonNull
  public final AppCompatSeekBar progressbar;

  @NonNull
  public final View red;

  @NonNull
  public final SaturationBar saturationBar;

  @NonNull
  public final ShapeableConstraintLayout switchColor;

  @NonNull
  public final ShapeableConstraintLayout switchColorTemperature;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvColorTemperature;

  @NonNull
  public final TextView tvSaturation;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final View viewColor;

  @NonNull
  public final View viewColorTemperature;

  @NonNull
  public final View warm;

  @NonNull
  public final View white;

  /**
   * The 28 parameters are the root followed by the children in the order of their ID names. Many
   * share the types View, TextView or ShapeableConstraintLayout, so any change here must keep the
   * call in bind in the same order.
   */
  private LayoutActionColorAndColorTemperatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blue, @NonNull ValueBar brightness,
      @NonNull ShapeableConstraintLayout clBrightness, @NonNull ShapeableConstraintLayout clColor,
      @NonNull ShapeableConstraintLayout clColorTemperature, @NonNull ColorPicker color,
      @NonNull View colorDoubleClick, @NonNull ColorTemperaturePicker colorTemperature,
      @NonNull View colorTemperatureDoubleClick, @NonNull View cool, @NonNull View green,
      @NonNull TextView identifer, @NonNull LinearLayout llColorFastSwitch,
      @NonNull TextView progress, @NonNull AppCompatSeekBar progressbar, @NonNull View red,
      @NonNull SaturationBar saturationBar, @NonNull ShapeableConstraintLayout switchColor,
      @NonNull ShapeableConstraintLayout switchColorTemperature, @NonNull TextView tvColor,
      @NonNull TextView tvColorTemperature, @NonNull TextView tvSaturation,
      @NonNull TextView tvTemperature, @NonNull View viewColor,
      @NonNull View viewColorTemperature, @NonNull View warm, @NonNull View white) {
    this.rootView = rootView;
    this.blue = blue;
    this.brightness = brightness;
    this.clBrightness = clBrightness;
    this.clColor = clColor;
    this.clColorTemperature = clColorTemperature;
    this.color = color;
    this.colorDoubleClick = colorDoubleClick;
    this.colorTemperature = colorTemperature;
    this.colorTemperatureDoubleClick = colorTemperatureDoubleClick;
    this.cool = cool;
    this.green = green;
    this.identifer = identifer;
    this.llColorFastSwitch = llColorFastSwitch;
    this.progress = progress;
    this.progressbar = progressbar;
    this.red = red;
    this.saturationBar = saturationBar;
    this.switchColor = switchColor;
    this.switchColorTemperature = switchColorTemperature;
    this.tvColor = tvColor;
    this.tvColorTemperature = tvColorTemperature;
    this.tvSaturation = tvSaturation;
    this.tvTemperature = tvTemperature;
    this.viewColor = viewColor;
    this.viewColorTemperature = viewColorTemperature;
    this.warm = warm;
    this.white = white;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionColorAndColorTemperatureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams until the view is later
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionColorAndColorTemperatureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's root, which bind requires. The parent argument
    // only picks the LayoutParams type.
    View root = inflater.inflate(R.layout.layout_action_color_and_color_temperature, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionColorAndColorTemperatureBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Nested children such as views inside clBrightness are still found, because each lookup
    // descends through the whole subtree below rootView.
    missingId: {
      // id is reassigned before each lookup, so after any break it holds exactly the ID that
      // returned null.
      id = R.id.blue;
      View blue = ViewBindings.findChildViewById(rootView, id);
      if (blue == null) {
        break missingId;
      }

      id = R.id.brightness;
      ValueBar brightness = ViewBindings.findChildViewById(rootView, id);
      if (brightness == null) {
        break missingId;
      }

      id = R.id.cl_brightness;
      ShapeableConstraintLayout clBrightness = ViewBindings.findChildViewById(rootView, id);
      if (clBrightness == null) {
        break missingId;
      }

      id = R.id.cl_color;
      ShapeableConstraintLayout clColor = ViewBindings.findChildViewById(rootView, id);
      if (clColor == null) {
        break missingId;
      }

      id = R.id.cl_color_temperature;
      ShapeableConstraintLayout clColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (clColorTemperature == null) {
        break missingId;
      }

      id = R.id.color;
      ColorPicker color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      // color_double_click and color_temperature_double_click are plain Views. The lookup only
      // requires that views with these IDs exist, whatever their class.
      id = R.id.color_double_click;
      View colorDoubleClick = ViewBindings.findChildViewById(rootView, id);
      if (colorDoubleClick == null) {
        break missingId;
      }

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

      id = R.id.ll_color_fast_switch;
      LinearLayout llColorFastSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llColorFastSwitch == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressbar;
      AppCompatSeekBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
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

      id = R.id.switch_color;
      ShapeableConstraintLayout switchColor = ViewBindings.findChildViewById(rootView, id);
      if (switchColor == null) {
        break missingId;
      }

      id = R.id.switch_color_temperature;
      ShapeableConstraintLayout switchColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (switchColorTemperature == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_color_temperature;
      TextView tvColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvColorTemperature == null) {
        break missingId;
      }

      id = R.id.tv_saturation;
      TextView tvSaturation = ViewBindings.findChildViewById(rootView, id);
      if (tvSaturation == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      id = R.id.view_color_temperature;
      View viewColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (viewColorTemperature == null) {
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

      // Reaching this return means all 27 lookups were non-null. The cast still fails if the root
      // is not a ConstraintLayout.
      return new LayoutActionColorAndColorTemperatureBinding((ConstraintLayout) rootView, blue,
          brightness, clBrightness, clColor, clColorTemperature, color, colorDoubleClick,
          colorTemperature, colorTemperatureDoubleClick, cool, green, identifer, llColorFastSwitch,
          progress, progressbar, red, saturationBar, switchColor, switchColorTemperature, tvColor,
          tvColorTemperature, tvSaturation, tvTemperature, viewColor, viewColorTemperature, warm,
          white);
    }
    // Since checks follow the alphabetical ID order, a layout missing both cool and white reports
    // only cool, because cool is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
