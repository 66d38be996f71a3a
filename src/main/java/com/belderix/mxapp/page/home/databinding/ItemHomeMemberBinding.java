/*
 * Holds the two text views of one member row, so HomeSettingMemberAdapter can fill them without
 * looking up ids. inflate creates the row and passes its root to bind, which finds both children
 * or throws, naming the first one missing.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.home.R;

/**
 * Binding for item_home_member: a member's name and role, or the row that invites one.
 */
public final class ItemHomeMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final TextView memberRole;

  private ItemHomeMemberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView memberName,
      @NonNull TextView memberRole) {
    this.rootView = rootView;
    this.memberName = memberName;
    this.memberRole = memberRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled after inflation, so bind always receives the row's own root. The
    // adapter passes false here, which leaves the RecyclerView to attach the row.
    View root = inflater.inflate(R.layout.item_home_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ItemHomeMemberBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was missing.
    missingId: {
      id = R.id.member_name;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.member_role;
      TextView memberRole = ViewBindings.findChildViewById(rootView, id);
      if (memberRole == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout for this cast to succeed.
      return new ItemHomeMemberBinding((LinearLayout) rootView, memberName, memberRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
