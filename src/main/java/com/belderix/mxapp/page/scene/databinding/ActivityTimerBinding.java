/*
 * Binds the timer layout's root and thirteen child views: the confirm button, the hour and minute
 * wheels, the repeat panel and its label, a radio group with five repeat buttons, a week list and
 * the toolbar. inflate builds the tree unattached so that it gets the layout's root back, adds it
 * to the parent only when attachToParent is true, and hands it to bind. bind finds each id in turn
 * and returns a binding only when all thirteen are present; otherwise it throws for the first
 * missing id. The binding keeps no state beyond these final references, so which repeat button is
 * checked, or what the wheels show, is always read from the views themselves.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CustomizeWheelView;

/**
 * The views of activity_timer: the hour and minute wheels and the repeat choice of a timer.
 */
public final class ActivityTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableButton btnConfirm;

  @NonNull
  public final CustomizeWheelView hour;

  @NonNull
  public final LinearLayout layoutRepeat;

  @NonNull
  public final CustomizeWheelView minute;

  /**
   * Each repeat button is found by its own id, not through rgRepetitionMode, so each must be
   * present in the layout.
   */
  @NonNull
  public final RadioButton repeatCustom;

  @NonNull
  public final RadioButton repeatEveryday;

  @NonNull
  public final RadioButton repeatOnce;

  @NonNull
  public final RadioButton repeatWeekend;

  @NonNull
  public final RadioButton repeatWorkday;

  @NonNull
  public final RadioGroup rgRepetitionMode;

  @NonNull
  public final RecyclerView rvCustomWeek;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvRepeat;

  /**
   * Private, so only bind creates a binding, and only after all thirteen views were found.
   */
  private ActivityTimerBinding(@NonNull LinearLayout rootView, @NonNull ShapeableButton btnConfirm, @NonNull CustomizeWheelView hour, @NonNull LinearLayout layoutRepeat, @NonNull CustomizeWheelView minute, @NonNull RadioButton repeatCustom, @NonNull RadioButton repeatEveryday, @NonNull RadioButton repeatOnce, @NonNull RadioButton repeatWeekend, @NonNull RadioButton repeatWorkday, @NonNull RadioGroup rgRepetitionMode, @NonNull RecyclerView rvCustomWeek, @NonNull TopBarView toolbar, @NonNull TextView tvRepeat) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.hour = hour;
    this.layoutRepeat = layoutRepeat;
    this.minute = minute;
    this.repeatCustom = repeatCustom;
    this.repeatEveryday = repeatEveryday;
    this.repeatOnce = repeatOnce;
    this.repeatWeekend = repeatWeekend;
    this.repeatWorkday = repeatWorkday;
    this.rgRepetitionMode = rgRepetitionMode;
    this.rvCustomWeek = rvCustomWeek;
    this.toolbar = toolbar;
    this.tvRepeat = tvRepeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false so that the returned view is the layout's root, which bind needs;
    // a given parent still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_timer, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, and the root is added after inflation, as the
      // parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws, naming the first missing view, unless every view is found. */
  @NonNull
  public static ActivityTimerBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this labeled block and skips both the remaining lookups and the return.
    missingId: {
      id = R.id.btn_confirm;
      ShapeableButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.hour;
      CustomizeWheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.layout_repeat;
      LinearLayout layoutRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeat == null) {
        break missingId;
      }

      id = R.id.minute;
      CustomizeWheelView minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      // Lookups follow alphabetical order of the ids, so repeat_custom is checked before the other
      // repeat buttons and is reported first if several are missing.
      id = R.id.repeat_custom;
      RadioButton repeatCustom = ViewBindings.findChildViewById(rootView, id);
      if (repeatCustom == null) {
        break missingId;
      }

      id = R.id.repeat_everyday;
      RadioButton repeatEveryday = ViewBindings.findChildViewById(rootView, id);
      if (repeatEveryday == null) {
        break missingId;
      }

      id = R.id.repeat_once;
      RadioButton repeatOnce = ViewBindings.findChildViewById(rootView, id);
      if (repeatOnce == null) {
        break missingId;
      }

      id = R.id.repeat_weekend;
      RadioButton repeatWeekend = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekend == null) {
        break missingId;
      }

      id = R.id.repeat_workday;
      RadioButton repeatWorkday = ViewBindings.findChildViewById(rootView, id);
      if (repeatWorkday == null) {
        break missingId;
      }

      id = R.id.rg_repetition_mode;
      RadioGroup rgRepetitionMode = ViewBindings.findChildViewById(rootView, id);
      if (rgRepetitionMode == null) {
        break missingId;
      }

      id = R.id.rv_custom_week;
      RecyclerView rvCustomWeek = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomWeek == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      TextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws if the layout's top view is of another
      // type.
      return new ActivityTimerBinding((LinearLayout) rootView, btnConfirm, hour, layoutRepeat, minute, repeatCustom, repeatEveryday, repeatOnce, repeatWeekend, repeatWorkday, rgRepetitionMode, rvCustomWeek, toolbar, tvRepeat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
