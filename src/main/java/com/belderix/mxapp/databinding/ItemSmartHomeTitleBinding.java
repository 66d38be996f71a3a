/*
 * Binds item_smart_home_title, a layout that is a single TextView, so bind does no lookup: the
 * root, cast to TextView, serves as both the root and tvTitle.
 */
package com.belderix.mxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belderix.mxapp.R;

/**
 * A section title of the home page. The root is the title TextView itself.
 */
public final class ItemSmartHomeTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private ItemSmartHomeTitleBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartHomeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartHomeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root LayoutParams for that container while leaving it detached.
    View root = inflater.inflate(R.layout.item_smart_home_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartHomeTitleBinding bind(@NonNull View rootView) {
    // The root is checked by hand because there is no child lookup to fail first; a null root
    // throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws ClassCastException here.
    TextView tvTitle = (TextView) rootView;
    return new ItemSmartHomeTitleBinding((TextView) rootView, tvTitle);
  }
}
