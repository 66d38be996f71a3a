/*
 * Holds typed references to the views of the activity_main layout so callers reach them without
 * their own lookups. Either inflate overload builds the tree from R.layout.activity_main and hands
 * its root to bind, and bind can also be called alone on a tree inflated elsewhere. bind looks up
 * 26 required child ids in a fixed order and stops at the first one that is absent, then throws.
 * Otherwise it passes every view to the private constructor, so an instance only exists with all
 * fields filled. Fields are final, so nothing is reassigned after construction.
 */
package com.belderix.mxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belderix.mxapp.R;

/**
 * The references are set once by the constructor, but the views themselves stay mutable, so
 * changes made through any field show up in the live layout.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers attach or detach the whole tree through
   * one reference.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View addRedPointer;

  /**
   * A TextView here, while FragmentRoomBinding binds the same ble_state id as a plain View; each
   * binding searches only inside its own root, so the two do not clash.
   */
  @NonNull
  public final TextView bleState;

  @NonNull
  public final LinearLayout familyManager;

  @NonNull
  public final TextView familyName;

  @NonNull
  public final FrameLayout flHome;

  @NonNull
  public final FrameLayout flRoom;

  @NonNull
  public final FrameLayout flScene;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView homeName;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivRoom;

  @NonNull
  public final ImageView ivScene;

  @NonNull
  public final ImageView layoutAddSmall;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final LottieAnimationView lottieViewRoom;

  @NonNull
  public final LottieAnimationView lottieViewScene;

  @NonNull
  public final LinearLayout navigation;

  @NonNull
  public final View notificationRedPointer;

  @NonNull
  public final ImageView notifications;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView sceneName;

  @NonNull
  public final ConstraintLayout tabHome;

  @NonNull
  public final ConstraintLayout tabRoom;

  @NonNull
  public final ConstraintLayout tabScene;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private, so bind is the only way to get an instance, and its null checks have always run
   * before any field is set.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull View addRedPointer,
      @NonNull TextView bleState, @NonNull LinearLayout familyManager,
      @NonNull TextView familyName, @NonNull FrameLayout flHome, @NonNull FrameLayout flRoom,
      @NonNull FrameLayout flScene, @NonNull FrameLayout frameContainer,
      @NonNull TextView homeName, @NonNull ImageView ivHome, @NonNull ImageView ivMenu,
      @NonNull ImageView ivRoom, @NonNull ImageView ivScene, @NonNull ImageView layoutAddSmall,
      @NonNull LottieAnimationView lottieView, @NonNull LottieAnimationView lottieViewRoom,
      @NonNull LottieAnimationView lottieViewScene, @NonNull LinearLayout navigation,
      @NonNull View notificationRedPointer, @NonNull ImageView notifications,
      @NonNull TextView roomName, @NonNull TextView sceneName, @NonNull ConstraintLayout tabHome,
      @NonNull ConstraintLayout tabRoom, @NonNull ConstraintLayout tabScene,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.addRedPointer = addRedPointer;
    this.bleState = bleState;
    this.familyManager = familyManager;
    this.familyName = familyName;
    this.flHome = flHome;
    this.flRoom = flRoom;
    this.flScene = flScene;
    this.frameContainer = frameContainer;
    this.homeName = homeName;
    this.ivHome = ivHome;
    this.ivMenu = ivMenu;
    this.ivRoom = ivRoom;
    this.ivScene = ivScene;
    this.layoutAddSmall = layoutAddSmall;
    this.lottieView = lottieView;
    this.lottieViewRoom = lottieViewRoom;
    this.lottieViewScene = lottieViewScene;
    this.navigation = navigation;
    this.notificationRedPointer = notificationRedPointer;
    this.notifications = notifications;
    this.roomName = roomName;
    this.sceneName = sceneName;
    this.tabHome = tabHome;
    this.tabRoom = tabRoom;
    this.tabScene = tabScene;
    this.toolbar = toolbar;
  }

  /**
   * Returns the narrower RelativeLayout type instead of View, so callers can use RelativeLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is always false, so the inflater can use the parent for
    // the root's layout params while inflate still returns the inflated root and not the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried after a break.
    // Example: add_red_pointer is found but ble_state is not, so id was last set to R.id.ble_state
    // and the exception names that id.
    int id;
    missingId: {
      id = R.id.add_red_pointer;
      // findChildViewById is generic, so its result is cast to the declared variable type; a view
      // with this id but another class fails here with ClassCastException instead of reaching the
      // null check.
      View addRedPointer = ViewBindings.findChildViewById(rootView, id);
      if (addRedPointer == null) {
        break missingId;
      }

      // The first missing id ends the block and later ids are never checked, so one failing call
      // reports only one missing view.
      id = R.id.ble_state;
      TextView bleState = ViewBindings.findChildViewById(rootView, id);
      if (bleState == null) {
        break missingId;
      }

      id = R.id.family_manager;
      LinearLayout familyManager = ViewBindings.findChildViewById(rootView, id);
      if (familyManager == null) {
        break missingId;
      }

      id = R.id.family_name;
      TextView familyName = ViewBindings.findChildViewById(rootView, id);
      if (familyName == null) {
        break missingId;
      }

      id = R.id.fl_home;
      FrameLayout flHome = ViewBindings.findChildViewById(rootView, id);
      if (flHome == null) {
        break missingId;
      }

      id = R.id.fl_room;
      FrameLayout flRoom = ViewBindings.findChildViewById(rootView, id);
      if (flRoom == null) {
        break missingId;
      }

      id = R.id.fl_scene;
      FrameLayout flScene = ViewBindings.findChildViewById(rootView, id);
      if (flScene == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.home_name;
      TextView homeName = ViewBindings.findChildViewById(rootView, id);
      if (homeName == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_room;
      ImageView ivRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivRoom == null) {
        break missingId;
      }

      id = R.id.iv_scene;
      ImageView ivScene = ViewBindings.findChildViewById(rootView, id);
      if (ivScene == null) {
        break missingId;
      }

      id = R.id.layout_add_small;
      ImageView layoutAddSmall = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddSmall == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.lottie_view_room;
      LottieAnimationView lottieViewRoom = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewRoom == null) {
        break missingId;
      }

      id = R.id.lottie_view_scene;
      LottieAnimationView lottieViewScene = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewScene == null) {
        break missingId;
      }

      id = R.id.navigation;
      LinearLayout navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.notification_red_pointer;
      View notificationRedPointer = ViewBindings.findChildViewById(rootView, id);
      if (notificationRedPointer == null) {
        break missingId;
      }

      id = R.id.notifications;
      ImageView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.scene_name;
      TextView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      id = R.id.tab_home;
      ConstraintLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_room;
      ConstraintLayout tabRoom = ViewBindings.findChildViewById(rootView, id);
      if (tabRoom == null) {
        break missingId;
      }

      id = R.id.tab_scene;
      ConstraintLayout tabScene = ViewBindings.findChildViewById(rootView, id);
      if (tabScene == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view. The root must be a RelativeLayout, and a
      // root of another type with all children present fails here with ClassCastException rather
      // than the exception below.
      return new ActivityMainBinding((RelativeLayout) rootView, addRedPointer, bleState,
          familyManager, familyName, flHome, flRoom, flScene, frameContainer, homeName, ivHome,
          ivMenu, ivRoom, ivScene, layoutAddSmall, lottieView, lottieViewRoom, lottieViewScene,
          navigation, notificationRedPointer, notifications, roomName, sceneName, tabHome, tabRoom,
          tabScene, toolbar);
    }
    // Reached only via break. getResourceName turns the int id into a readable name such as
    // com.belderix.mxapp:id/ble_state for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No null is dereferenced here; the NullPointerException carries the resource name, so a
    // missing id fails the caller at bind time instead of leaving a null field for later use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
