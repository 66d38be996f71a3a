/*
 * Wraps the layout_create_scene_item_view row, with a RelativeLayout root, and exposes its start,
 * middle and end text and icon views, the right arrow, the marquee description and the switch as
 * typed fields. Callers inflate through either overload or call bind on an existing view. bind
 * looks up the eleven children by id one after another and throws on the first that is absent. A
 * constructed binding therefore has every field set, and getRoot gives back the RelativeLayout.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.mxapp.base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class LayoutCreateSceneItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView endContent;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final LinearLayout llMidContent;

  @NonNull
  public final LinearLayout llStartContent;

  @NonNull
  public final TextView midContent;

  @NonNull
  public final ImageView midIcon;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView startContent;

  @NonNull
  public final MarqueeTextView startDesc;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final CustomizeSwitchView switchAction;

  /**
   * Reachable only from bind, which has already checked every view for null; the body only stores
   * the references.
   */
  private LayoutCreateSceneItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView endContent, @NonNull ImageView endIcon,
      @NonNull LinearLayout llMidContent, @NonNull LinearLayout llStartContent,
      @NonNull TextView midContent, @NonNull ImageView midIcon, @NonNull ImageView rightArrow,
      @NonNull TextView startContent, @NonNull MarqueeTextView startDesc,
      @NonNull ImageView startIcon, @NonNull CustomizeSwitchView switchAction) {
    this.rootView = rootView;
    this.endContent = endContent;
    this.endIcon = endIcon;
    this.llMidContent = llMidContent;
    this.llStartContent = llStartContent;
    this.midContent = midContent;
    this.midIcon = midIcon;
    this.rightArrow = rightArrow;
    this.startContent = startContent;
    this.startDesc = startDesc;
    this.startIcon = startIcon;
    this.switchAction = switchAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreateSceneItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching, so the root has no
    // container layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreateSceneItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater; parent only supplies layout params, and adding to it
    // is left to the addView below.
    View root = inflater.inflate(R.layout.layout_create_scene_item_view, parent, false);
    // Passing true with a null parent fails at addView with a NullPointerException before any
    // binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreateSceneItemViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // Because id is updated before every lookup, a break leaves it at the first missing id in this
    // order; if start_desc is absent, start_icon and switch_action are never looked up and
    // start_desc is named.
    missingId: {
      id = R.id.end_content;
      TextView endContent = ViewBindings.findChildViewById(rootView, id);
      if (endContent == null) {
        break missingId;
      }

      id = R.id.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.ll_mid_content;
      LinearLayout llMidContent = ViewBindings.findChildViewById(rootView, id);
      if (llMidContent == null) {
        break missingId;
      }

      id = R.id.ll_start_content;
      LinearLayout llStartContent = ViewBindings.findChildViewById(rootView, id);
      if (llStartContent == null) {
        break missingId;
      }

      id = R.id.mid_content;
      TextView midContent = ViewBindings.findChildViewById(rootView, id);
      if (midContent == null) {
        break missingId;
      }

      id = R.id.mid_icon;
      ImageView midIcon = ViewBindings.findChildViewById(rootView, id);
      if (midIcon == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.start_content;
      TextView startContent = ViewBindings.findChildViewById(rootView, id);
      if (startContent == null) {
        break missingId;
      }

      id = R.id.start_desc;
      MarqueeTextView startDesc = ViewBindings.findChildViewById(rootView, id);
      if (startDesc == null) {
        break missingId;
      }

      id = R.id.start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.switch_action;
      CustomizeSwitchView switchAction = ViewBindings.findChildViewById(rootView, id);
      if (switchAction == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; calling bind on a view of another type that still
      // holds all eleven children ends in a ClassCastException.
      return new LayoutCreateSceneItemViewBinding((RelativeLayout) rootView, endContent, endIcon,
          llMidContent, llStartContent, midContent, midIcon, rightArrow, startContent, startDesc,
          startIcon, switchAction);
    }
    // Only a break reaches here; the id is turned into its resource name, and the failure surfaces
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
