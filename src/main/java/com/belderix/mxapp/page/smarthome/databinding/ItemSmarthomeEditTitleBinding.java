/*
 * Holds the two views of item_smarthome_edit_title as final fields. Both inflate overloads
 * delegate to bind, which builds a binding only when both views are found.
 */
package com.belderix.mxapp.page.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.smarthome.R;

/**
 * Binding for item_smarthome_edit_title: a room's title above its devices, with an enter arrow.
 */
public final class ItemSmarthomeEditTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * A TextView. The lookup in bind is cast on assignment, so a layout whose iv_enter is another
   * type throws ClassCastException there.
   */
  @NonNull
  public final TextView ivEnter;

  private ItemSmarthomeEditTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle,
      @NonNull TextView ivEnter) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivEnter = ivEnter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmarthomeEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmarthomeEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the row root rather than parent. In an adapter, keep
    // attachToParent false, because the RecyclerView adds the view itself; a true value needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_smarthome_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ItemSmarthomeEditTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the missing view. The second
    // view is only checked once the first has been found.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_enter;
      TextView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new ItemSmarthomeEditTitleBinding((LinearLayout) rootView, tvTitle, ivEnter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
