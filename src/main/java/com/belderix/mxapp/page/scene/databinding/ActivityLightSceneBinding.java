/*
 * Builds a typed view holder for the activity_light_scene layout: a LinearLayout root plus nine
 * child views. These are a button, text views, a device RecyclerView, an empty-state view, a
 * marquee text and a toolbar. Calls flow from the inflate overloads into bind, which looks each id
 * up in a fixed sequence and only then runs the private constructor. Fields are final and set
 * once, so the binding keeps the views found at bind time. If any id is absent, no binding is
 * created and a NullPointerException names the first gap.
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
import com.belderix.mxapp.base.widget.MarqueeTextView;
import com.belderix.mxapp.base.widget.ShapeableButton;
import com.belderix.mxapp.base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityLightSceneBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return it without callers casting from View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableButton addDevice;

  @NonNull
  public final TextView addLightSceneMode;

  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ImageView ivAddMode;

  @NonNull
  public final MarqueeTextView lightSceneDesc;

  @NonNull
  public final TextView lightSceneName;

  @NonNull
  public final LinearLayout llLightScene;

  @NonNull
  public final TopBarView toolbar;

  /**
   * addLightSceneMode and lightSceneName are both TextView. If bind passed them in swapped order,
   * the code would still compile but each field would hold the other's view.
   */
  private ActivityLightSceneBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableButton addDevice, @NonNull TextView addLightSceneMode,
      @NonNull RecyclerView devices, @NonNull EmptyView emptyView, @NonNull ImageView ivAddMode,
      @NonNull MarqueeTextView lightSceneDesc, @NonNull TextView lightSceneName,
      @NonNull LinearLayout llLightScene, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addLightSceneMode = addLightSceneMode;
    this.devices = devices;
    this.emptyView = emptyView;
    this.ivAddMode = ivAddMode;
    this.lightSceneDesc = lightSceneDesc;
    this.lightSceneName = lightSceneName;
    this.llLightScene = llLightScene;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives the new tree. A true attachToParent with
    // a null parent fails at the addView below.
    View root = inflater.inflate(R.layout.activity_light_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightSceneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // id is overwritten before each search, so it always names the current candidate. Example: if
    // add_device and add_light_scene_mode exist but devices does not, id has moved on to devices
    // when the break fires, and that name is reported.
    missingId: {
      id = R.id.add_device;
      ShapeableButton addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_light_scene_mode;
      TextView addLightSceneMode = ViewBindings.findChildViewById(rootView, id);
      if (addLightSceneMode == null) {
        break missingId;
      }

      id = R.id.devices;
      RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_add_mode;
      ImageView ivAddMode = ViewBindings.findChildViewById(rootView, id);
      if (ivAddMode == null) {
        break missingId;
      }

      id = R.id.light_scene_desc;
      MarqueeTextView lightSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (lightSceneDesc == null) {
        break missingId;
      }

      id = R.id.light_scene_name;
      TextView lightSceneName = ViewBindings.findChildViewById(rootView, id);
      if (lightSceneName == null) {
        break missingId;
      }

      id = R.id.ll_light_scene;
      LinearLayout llLightScene = ViewBindings.findChildViewById(rootView, id);
      if (llLightScene == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached with all nine views non-null. The cast fails with ClassCastException if the
      // given root is not a LinearLayout.
      return new ActivityLightSceneBinding((LinearLayout) rootView, addDevice, addLightSceneMode,
          devices, emptyView, ivAddMode, lightSceneDesc, lightSceneName, llLightScene, toolbar);
    }
    // Runs only after a break, with id still holding the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
