/*
 * Wraps a toolbar layout that has a RelativeLayout root and ten required child views, and exposes
 * each child as a final field. inflate builds the view tree and passes it to bind. bind looks up
 * every child by id and builds the binding only when all ten are found; otherwise it throws.
 * getRoot returns the same root that bind received, so callers can attach it or hand it to an
 * activity or fragment.
 */
package com.evtevia.ow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtevia.ow.R;

public final class ToolbarGnbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnNotification;

  @NonNull
  public final TextView jobText;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout loggedInIcons;

  @NonNull
  public final LinearLayout loginStatusContainer;

  @NonNull
  public final LinearLayout rightContainer;

  /**
   * Private, so instances come only from bind, which has already found every argument in the
   * layout.
   */
  private ToolbarGnbBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appLogo,
      @NonNull ImageView btnBack, @NonNull TextView btnLogin, @NonNull ImageView btnMenu,
      @NonNull ImageView btnNotification, @NonNull TextView jobText,
      @NonNull LinearLayout leftContainer, @NonNull LinearLayout loggedInIcons,
      @NonNull LinearLayout loginStatusContainer, @NonNull LinearLayout rightContainer) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.btnBack = btnBack;
    this.btnLogin = btnLogin;
    this.btnMenu = btnMenu;
    this.btnNotification = btnNotification;
    this.jobText = jobText;
    this.leftContainer = leftContainer;
    this.loggedInIcons = loggedInIcons;
    this.loginStatusContainer = loginStatusContainer;
    this.rightContainer = rightContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * somewhere.
   */
  @NonNull
  public static ToolbarGnbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ToolbarGnbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand means the inflater returns the inflated root
    // itself rather than the parent, and bind needs that root for its cast.
    View root = inflater.inflate(R.layout.toolbar_gnb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarGnbBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    // Lookups run in a fixed order and only the first absent view is reported. For example, if
    // btn_back and btn_menu are both absent, app_logo passes, btn_back fails, and the message
    // names btn_back alone.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btn_notification;
      ImageView btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
        break missingId;
      }

      id = R.id.job_text;
      TextView jobText = ViewBindings.findChildViewById(rootView, id);
      if (jobText == null) {
        break missingId;
      }

      id = R.id.left_container;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.logged_in_icons;
      LinearLayout loggedInIcons = ViewBindings.findChildViewById(rootView, id);
      if (loggedInIcons == null) {
        break missingId;
      }

      id = R.id.login_status_container;
      LinearLayout loginStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginStatusContainer == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException, even after all children were found.
      return new ToolbarGnbBinding((RelativeLayout) rootView, appLogo, btnBack, btnLogin, btnMenu,
          btnNotification, jobText, leftContainer, loggedInIcons, loginStatusContainer,
          rightContainer);
    }
    // Turns the numeric id into its full resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
