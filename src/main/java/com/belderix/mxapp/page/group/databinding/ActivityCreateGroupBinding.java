/*
 * Finds the name field, room list and top bar of activity_create_group and keeps them in final
 * fields. inflate creates the layout and delegates to bind, which looks up each view by id under
 * the root. bind returns an instance only if all three are present; otherwise it throws an
 * exception naming the absent one.
 */
package com.belderix.mxapp.page.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.group.R;

/** The create group screen: its top bar, the group's name and the home's rooms to put it in. */
public final class ActivityCreateGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etName;

  @NonNull
  public final RecyclerView rvRoom;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Only bind calls this, once every view was found, so all fields are non-null.
   */
  private ActivityCreateGroupBinding(@NonNull LinearLayout rootView, @NonNull EditText etName, @NonNull RecyclerView rvRoom, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.etName = etName;
    this.rvRoom = rvRoom;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, which still lets parent supply layout params; the addView
    // that follows attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_create_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id changes before every search, so a break leaves it naming the view that was missing;
      // lookups run in this fixed order.
      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.rv_room;
      RecyclerView rvRoom = ViewBindings.findChildViewById(rootView, id);
      if (rvRoom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityCreateGroupBinding((LinearLayout) rootView, etName, rvRoom, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
