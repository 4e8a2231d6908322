/*
 * Wraps the activity_browser layout so callers reach its views through typed final fields. Both
 * inflate methods build the view tree and hand its root to bind. bind finds each required child
 * and wraps the drawer_menu and toolbar_gnb subtrees in their own binding objects. It then returns
 * a full instance, or throws naming the first view it could not find.
 */
package com.evtevia.ow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtevia.ow.R;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  /**
   * A DrawerMenuBinding over the drawer_menu subtree, so its own children are reached as
   * drawerMenu.field rather than by further lookups.
   */
  @NonNull
  public final DrawerMenuBinding drawerMenu;

  @NonNull
  public final RelativeLayout loadingOverlay;

  @NonNull
  public final RelativeLayout popupContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ToolbarGnbBinding toolbarGnb;

  @NonNull
  public final WebView webInfo;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private ActivityBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout container, @NonNull DrawerMenuBinding drawerMenu,
      @NonNull RelativeLayout loadingOverlay, @NonNull RelativeLayout popupContainer,
      @NonNull ProgressBar progressBar, @NonNull ToolbarGnbBinding toolbarGnb,
      @NonNull WebView webInfo) {
    this.rootView = rootView;
    this.container = container;
    this.drawerMenu = drawerMenu;
    this.loadingOverlay = loadingOverlay;
    this.popupContainer = popupContainer;
    this.progressBar = progressBar;
    this.toolbarGnb = toolbarGnb;
    this.webInfo = webInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters and the
    // explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so a break leaves id naming the missing view; when
    // several are missing, the first in this order is reported.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drawer_menu;
      View drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }
      // DrawerMenuBinding.bind checks its own children and throws its own exception for a missing
      // one, which leaves this method directly rather than through the message built below.
      DrawerMenuBinding binding_drawerMenu = DrawerMenuBinding.bind(drawerMenu);

      id = R.id.loading_overlay;
      RelativeLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.popup_container;
      RelativeLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar_gnb;
      View toolbarGnb = ViewBindings.findChildViewById(rootView, id);
      if (toolbarGnb == null) {
        break missingId;
      }
      ToolbarGnbBinding binding_toolbarGnb = ToolbarGnbBinding.bind(toolbarGnb);

      id = R.id.webInfo;
      WebView webInfo = ViewBindings.findChildViewById(rootView, id);
      if (webInfo == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root that is not a LinearLayout ends
      // in ClassCastException.
      return new ActivityBrowserBinding((LinearLayout) rootView, container, binding_drawerMenu,
          loadingOverlay, popupContainer, progressBar, binding_toolbarGnb, webInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
