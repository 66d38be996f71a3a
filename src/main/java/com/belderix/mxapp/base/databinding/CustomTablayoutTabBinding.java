/*
 * Wraps the custom_tablayout_tab layout, whose root view is itself a TextView, so one view serves
 * as both the root and tabTitle. Both inflate overloads end in bind, which can also be called on a
 * view that is already inflated.
 */
package com.belderix.mxapp.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belderix.mxapp.base.R;

public final class CustomTablayoutTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tabTitle;

  private CustomTablayoutTabBinding(@NonNull TextView rootView, @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTablayoutTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTablayoutTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToRoot is false, so the parent only supplies layout params;
    // attaching is done by hand, so attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.custom_tablayout_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTablayoutTabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TextView.
    TextView tabTitle = (TextView) rootView;

    return new CustomTablayoutTabBinding((TextView) rootView, tabTitle);
  }
}
