/*
 * Binds the activity_more_service layout, a ConstraintLayout root holding a TopBarView and four
 * ConstraintLayout sections, to typed final fields. Both inflate methods end in bind, which checks
 * each required child by ID before the private constructor stores them. getRoot returns the bound
 * root for the caller to display.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityMoreServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutMatter;

  @NonNull
  public final ConstraintLayout layoutRecovery;

  @NonNull
  public final ConstraintLayout replace;

  @NonNull
  public final ConstraintLayout thirdVoice;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Only bind calls this, after every argument has passed its null check, so no field is ever
   * null.
   */
  private ActivityMoreServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutMatter, @NonNull ConstraintLayout layoutRecovery,
      @NonNull ConstraintLayout replace, @NonNull ConstraintLayout thirdVoice,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.layoutMatter = layoutMatter;
    this.layoutRecovery = layoutRecovery;
    this.replace = replace;
    this.thirdVoice = thirdVoice;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added by hand below, and a
    // null parent in that case makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_more_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreServiceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // Checks run top to bottom: if layout_matter and layout_recovery exist but replace does not,
    // id is left at R.id.replace and third_voice and toolbar are never looked up.
    missingId: {
      id = R.id.layout_matter;
      ConstraintLayout layoutMatter = ViewBindings.findChildViewById(rootView, id);
      if (layoutMatter == null) {
        break missingId;
      }

      id = R.id.layout_recovery;
      ConstraintLayout layoutRecovery = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecovery == null) {
        break missingId;
      }

      id = R.id.replace;
      ConstraintLayout replace = ViewBindings.findChildViewById(rootView, id);
      if (replace == null) {
        break missingId;
      }

      id = R.id.third_voice;
      ConstraintLayout thirdVoice = ViewBindings.findChildViewById(rootView, id);
      if (thirdVoice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed; any other type throws
      // ClassCastException.
      return new ActivityMoreServiceBinding((ConstraintLayout) rootView, layoutMatter,
          layoutRecovery, replace, thirdVoice, toolbar);
    }
    // Turns the failing numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
