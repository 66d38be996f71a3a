/*
 * Binds the views of the activity_login layout to typed fields. inflate loads the layout without
 * attaching it, optionally adds the root to a parent, and then hands the root to bind. bind looks
 * up thirteen child views by id, in a fixed order, and builds the binding only when every one is
 * found. A missing view ends the lookup with an exception naming that id, so callers get either a
 * fully filled binding or nothing. All fields are final, so a binding never changes after bind
 * returns it.
 */
package com.belderix.mxapp.page.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.account.R;
import com.belderix.mxapp.page.account.widget.ThirdAccountLoginLayout;

/**
 * Every public field holds the view that bind found under the matching id; none can be null,
 * because bind throws before the private constructor runs if any lookup fails.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is narrowed from View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoginInput;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivPolicy;

  @NonNull
  public final LinearLayout llPolicy;

  @NonNull
  public final EditText loginUsername;

  @NonNull
  public final ShapeableButton next;

  @NonNull
  public final LinearLayout selectRegionCode;

  @NonNull
  public final ThirdAccountLoginLayout thirdLogin;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvHasReadPolicy;

  @NonNull
  public final TextView tvSelectedRegion;

  /**
   * Private, so the only way to get an instance is bind, after all thirteen lookups have
   * succeeded.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoginInput, @NonNull ImageView clearText, @NonNull TextView desc,
      @NonNull ImageView ivArrow, @NonNull ImageView ivPolicy, @NonNull LinearLayout llPolicy,
      @NonNull EditText loginUsername, @NonNull ShapeableButton next,
      @NonNull LinearLayout selectRegionCode, @NonNull ThirdAccountLoginLayout thirdLogin,
      @NonNull TopBarView toolbar, @NonNull TextView tvHasReadPolicy,
      @NonNull TextView tvSelectedRegion) {
    this.rootView = rootView;
    this.clLoginInput = clLoginInput;
    this.clearText = clearText;
    this.desc = desc;
    this.ivArrow = ivArrow;
    this.ivPolicy = ivPolicy;
    this.llPolicy = llPolicy;
    this.loginUsername = loginUsername;
    this.next = next;
    this.selectRegionCode = selectRegionCode;
    this.thirdLogin = thirdLogin;
    this.toolbar = toolbar;
    this.tvHasReadPolicy = tvHasReadPolicy;
    this.tvSelectedRegion = tvSelectedRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and a non-null parent still supplies the root's
    // layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so at a break it still names the view that failed; for
    // example, if desc is absent, id holds R.id.desc and the ten lookups after it never run.
    missingId: {
      id = R.id.cl_login_input;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // type on assignment, so a view of another class under this id throws ClassCastException
      // rather than breaking.
      ConstraintLayout clLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (clLoginInput == null) {
        break missingId;
      }

      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_policy;
      ImageView ivPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ivPolicy == null) {
        break missingId;
      }

      id = R.id.ll_policy;
      LinearLayout llPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPolicy == null) {
        break missingId;
      }

      id = R.id.login_username;
      EditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.next;
      ShapeableButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.select_region_code;
      LinearLayout selectRegionCode = ViewBindings.findChildViewById(rootView, id);
      if (selectRegionCode == null) {
        break missingId;
      }

      id = R.id.third_login;
      ThirdAccountLoginLayout thirdLogin = ViewBindings.findChildViewById(rootView, id);
      if (thirdLogin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_has_read_policy;
      TextView tvHasReadPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvHasReadPolicy == null) {
        break missingId;
      }

      id = R.id.tv_selected_region;
      TextView tvSelectedRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedRegion == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout; another root type throws
      // ClassCastException here even after all thirteen children were found.
      return new ActivityLoginBinding((ConstraintLayout) rootView, clLoginInput, clearText, desc,
          ivArrow, ivPolicy, llPolicy, loginUsername, next, selectRegionCode, thirdLogin, toolbar,
          tvHasReadPolicy, tvSelectedRegion);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the missing layout entry instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
