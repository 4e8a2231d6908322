/*
 * Binds the activity_main layout, whose root is a DrawerLayout, to typed fields for its buttons,
 * menu list, splash and loading views, header and web view. The inflate overloads build the tree
 * and pass its root to bind. bind looks up each child in a fixed order and builds the object only
 * when every one is present, otherwise throwing with the name of the first id not found.
 */
package com.evtevia.ow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.evtevia.ow.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Refers to the same DrawerLayout as the public drawerLayout field, since bind takes both from
   * the root view.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView appVersionView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnLogout;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnNotification;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ExpandableListView elMenu;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView initStatusView;

  @NonNull
  public final FrameLayout loadingScreenLayer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ImageView splashImageView;

  @NonNull
  public final ProgressBar splashProgress;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView webView;

  /**
   * Reached only from bind once every child has been found, so callers can rely on each field
   * being non-null.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull TextView appVersionView,
      @NonNull ImageView btnBack, @NonNull ImageView btnLogout, @NonNull ImageView btnMenu,
      @NonNull ImageView btnNotification, @NonNull DrawerLayout drawerLayout,
      @NonNull ExpandableListView elMenu, @NonNull ConstraintLayout header,
      @NonNull TextView initStatusView, @NonNull FrameLayout loadingScreenLayer,
      @NonNull ImageView logo, @NonNull LinearLayout main, @NonNull NavigationView navigationView,
      @NonNull ImageView splashImageView, @NonNull ProgressBar splashProgress,
      @NonNull TextView title, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appVersionView = appVersionView;
    this.btnBack = btnBack;
    this.btnLogout = btnLogout;
    this.btnMenu = btnMenu;
    this.btnNotification = btnNotification;
    this.drawerLayout = drawerLayout;
    this.elMenu = elMenu;
    this.header = header;
    this.initStatusView = initStatusView;
    this.loadingScreenLayer = loadingScreenLayer;
    this.logo = logo;
    this.main = main;
    this.navigationView = navigationView;
    this.splashImageView = splashImageView;
    this.splashProgress = splashProgress;
    this.title = title;
    this.webView = webView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, as parent.addView is called on it; the inflater
   * itself is always told not to attach, so parent only lends its layout parameters.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves it holding the missing
    // view's id; lookups run in the order written and the first absent view ends the search.
    missingId: {
      id = R.id.appVersionView;
      TextView appVersionView = ViewBindings.findChildViewById(rootView, id);
      if (appVersionView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      ImageView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNotification;
      ImageView btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
        break missingId;
      }

      // The drawer is the root itself rather than a child, so it is cast instead of searched for,
      // because findChildViewById searches only below the root. A root that is not a DrawerLayout
      // throws ClassCastException here, before the later lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.el_menu;
      ExpandableListView elMenu = ViewBindings.findChildViewById(rootView, id);
      if (elMenu == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.initStatusView;
      TextView initStatusView = ViewBindings.findChildViewById(rootView, id);
      if (initStatusView == null) {
        break missingId;
      }

      id = R.id.loadingScreenLayer;
      FrameLayout loadingScreenLayer = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreenLayer == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // main must be a descendant of the root, not the root itself, because findChildViewById
      // searches only below rootView.
      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.splashImageView;
      ImageView splashImageView = ViewBindings.findChildViewById(rootView, id);
      if (splashImageView == null) {
        break missingId;
      }

      id = R.id.splashProgress;
      ProgressBar splashProgress = ViewBindings.findChildViewById(rootView, id);
      if (splashProgress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; both casts yield the same object, so
      // getRoot() and drawerLayout return one instance.
      return new ActivityMainBinding((DrawerLayout) rootView, appVersionView, btnBack, btnLogout,
          btnMenu, btnNotification, drawerLayout, elMenu, header, initStatusView,
          loadingScreenLayer, logo, main, navigationView, splashImageView, splashProgress, title,
          webView);
    }
    // For example, if no view has id webView, id still holds R.id.webView and the message ends
    // with a name of the form package:id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
