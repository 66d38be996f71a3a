/*
 * Wraps activity_register's root ConstraintLayout; with no child views to find, bind only checks
 * and casts the root, and both inflate overloads end in bind.
 */
package com.belderix.mxapp.page.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belderix.mxapp.page.account.R;

/** Binding of activity_register: only its root (the register screen looks up no view yet). */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching comes after and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // With no lookup to fail on a null root, it is checked here and throws
    // NullPointerException("rootView").
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the root is not a ConstraintLayout.
    return new ActivityRegisterBinding((ConstraintLayout) rootView);
  }
}
