/*
 * Holds the four views of item_smarthome_edit as final fields. Both inflate overloads hand the
 * root to bind, which looks each view up once and builds a binding only when all four exist.
 */
package com.belderix.mxapp.page.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.smarthome.R;

/**
 * Binding for item_smarthome_edit: one section of the home page, its name, a hint, the enter arrow and the drag handle.
 */
public final class ItemSmarthomeEditBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the passed view to LinearLayout, so the row layout's root
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ImageView ivDrag;

  /**
   * Declared as a TextView. The generic lookup in bind is cast at assignment, so if iv_enter in
   * the layout is an ImageView or another type, binding throws ClassCastException.
   */
  @NonNull
  public final TextView ivEnter;

  private ItemSmarthomeEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle,
      @NonNull TextView tvDesc,
      @NonNull ImageView ivDrag,
      @NonNull TextView ivEnter) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.ivDrag = ivDrag;
    this.ivEnter = ivEnter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmarthomeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmarthomeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind gets the row's own root. A non-null parent still gives that
    // root matching layout params.
    View root = inflater.inflate(R.layout.item_smarthome_edit, parent, false);
    // Requires a non-null parent. Inside a RecyclerView adapter, pass false, because the
    // RecyclerView adds item views itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ItemSmarthomeEditBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the view that was not
    // found. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.iv_drag;
      ImageView ivDrag = ViewBindings.findChildViewById(rootView, id);
      if (ivDrag == null) {
        break missingId;
      }

      id = R.id.iv_enter;
      TextView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ItemSmarthomeEditBinding((LinearLayout) rootView, tvTitle, tvDesc, ivDrag, ivEnter);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
