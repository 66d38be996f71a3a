/*
 * Binds a layout rooted in a LinearLayout with five required children: an EmptyView, an ImageView,
 * a RecyclerView and two TextViews. Inflation and binding follow one path, inflate to bind to the
 * private constructor. bind refuses to build a partial binding and throws instead.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.EmptyView;
import com.belderix.mxapp.page.scene.R;

public final class DialogChooseOneKeyBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind and is never looked up among its own
   * children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvOneKeyList;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvRight;

  private DialogChooseOneKeyBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyView emptyView, @NonNull ImageView ivBack, @NonNull RecyclerView rvOneKeyList,
      @NonNull TextView title, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.rvOneKeyList = rvOneKeyList;
    this.title = title;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseOneKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseOneKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to the parent afterwards only on request; a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_choose_one_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseOneKeyBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    // Lookups run in field order. The first null result breaks out with id still set to that
    // lookup's identifier, and the remaining lookups are skipped.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_one_key_list;
      RecyclerView rvOneKeyList = ViewBindings.findChildViewById(rootView, id);
      if (rvOneKeyList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind is handed a view that is not a
      // LinearLayout.
      return new DialogChooseOneKeyBinding((LinearLayout) rootView, emptyView, ivBack,
          rvOneKeyList, title, tvRight);
    }
    // Example: with iv_back missing, the loop stops at the second lookup and the message names
    // R.id.iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
