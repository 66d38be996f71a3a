/*
 * Gives the scan screen its activity_scan root as a ConstraintLayout. Both inflate overloads end
 * in bind, and the one-argument form passes no parent and never attaches.
 */
package com.belderix.mxapp.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belderix.mxapp.base.R;

/** Binding of activity_scan: only its root, which the scan screen fills in code. */
public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityScanBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached and the view is added afterwards, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so this catches a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root type other than ConstraintLayout makes this cast throw.
    return new ActivityScanBinding((ConstraintLayout) rootView);
  }
}
