/*
 * Wraps dialog_selector_color, whose root LinearLayout holds the cancel and confirm buttons, a
 * colour list, a seek bar and a saturation label. bind looks each one up by id and either returns
 * a binding with all five or throws, naming the first one not found.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.device.R;

/**
 * Holds the views of dialog_selector_color: the swatches, the saturation bar and its label, and the two buttons.
 */
public final class DialogSelectorColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RecyclerView rvColors;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvSaturation;

  private DialogSelectorColorBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull RecyclerView rvColors, @NonNull SeekBar seekBar, @NonNull TextView tvSaturation) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.rvColors = rvColors;
    this.seekBar = seekBar;
    this.tvSaturation = tvSaturation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectorColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectorColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root matching LayoutParams but is not attached to; attaching is done
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_selector_color, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectorColorBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup leave by one break, with id pointing at the view
    // that was missing.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rv_colors;
      RecyclerView rvColors = ViewBindings.findChildViewById(rootView, id);
      if (rvColors == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // A view with this id that is not a SeekBar fails here with ClassCastException, not with the
      // missing-view error.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_saturation;
      TextView tvSaturation = ViewBindings.findChildViewById(rootView, id);
      if (tvSaturation == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new DialogSelectorColorBinding((LinearLayout) rootView, btnCancel, btnConfirm, rvColors, seekBar, tvSaturation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With only tv_saturation absent, for example, the message ends in id/tv_saturation.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
