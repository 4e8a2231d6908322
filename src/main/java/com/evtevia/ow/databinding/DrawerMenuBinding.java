/*
 * Binds the drawer_menu layout to typed fields: a LinearLayout root holding category buttons and
 * sections, close, logout and settings icons, guest and user cards, a login status area and a list
 * of menu entries. Both inflate methods build the tree and pass its root to bind.
 * ActivityBrowserBinding.bind also calls bind directly on its drawer_menu child. bind requires
 * every child listed in it, checked in one fixed order, and returns a populated instance or throws
 * for the first one absent.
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

public final class DrawerMenuBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received; getRoot returns it, and it is the view searched for every
   * child below.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three btnCategory TextViews and the three Category LinearLayouts are looked up under
   * separate ids and stored as independent fields; nothing here links a button to its section.
   */
  @NonNull
  public final TextView btnCategoryDenall;

  @NonNull
  public final TextView btnCategoryMedical;

  @NonNull
  public final TextView btnCategoryEvtevia;

  @NonNull
  public final ImageView btnCloseMenu;

  /**
   * Distinct from ActivityMainBinding.btnLogout; the two bindings hold separate fields filled by
   * separate bind calls.
   */
  @NonNull
  public final ImageView btnLogout;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final LinearLayout denallCategory;

  /**
   * guestCard and userCard are both required, so the layout must contain both views for bind to
   * succeed.
   */
  @NonNull
  public final RelativeLayout guestCard;

  @NonNull
  public final ImageView loginImage;

  @NonNull
  public final LinearLayout loginStatusContainer;

  @NonNull
  public final LinearLayout medicalCategory;

  @NonNull
  public final TextView menuAssociation;

  @NonNull
  public final TextView menuCompanyIntro;

  /**
   * menuContainer is itself a required child; the menu TextViews are found by searching the whole
   * root, whether or not they sit inside it.
   */
  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final TextView menuEducation;

  @NonNull
  public final TextView menuInterior;

  @NonNull
  public final TextView menuJob;

  @NonNull
  public final TextView menuMall;

  @NonNull
  public final TextView menuMedicalSearch;

  @NonNull
  public final TextView menuResearch;

  @NonNull
  public final TextView menuSoftware;

  @NonNull
  public final TextView menuSustainability;

  @NonNull
  public final TextView menuTalk;

  @NonNull
  public final TextView menuTrainingCenter;

  @NonNull
  public final TextView menuTv;

  @NonNull
  public final LinearLayout evteviaCategory;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LinearLayout userCard;

  /**
   * Only bind calls this, once all twenty-eight children are resolved, so each public field is
   * non-null.
   */
  private DrawerMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCategoryDenall,
      @NonNull TextView btnCategoryMedical, @NonNull TextView btnCategoryEvtevia,
      @NonNull ImageView btnCloseMenu, @NonNull ImageView btnLogout, @NonNull ImageView btnSettings,
      @NonNull LinearLayout denallCategory, @NonNull RelativeLayout guestCard,
      @NonNull ImageView loginImage, @NonNull LinearLayout loginStatusContainer,
      @NonNull LinearLayout medicalCategory, @NonNull TextView menuAssociation,
      @NonNull TextView menuCompanyIntro, @NonNull LinearLayout menuContainer,
      @NonNull TextView menuEducation, @NonNull TextView menuInterior, @NonNull TextView menuJob,
      @NonNull TextView menuMall, @NonNull TextView menuMedicalSearch,
      @NonNull TextView menuResearch, @NonNull TextView menuSoftware,
      @NonNull TextView menuSustainability, @NonNull TextView menuTalk,
      @NonNull TextView menuTrainingCenter, @NonNull TextView menuTv,
      @NonNull LinearLayout evteviaCategory, @NonNull TextView tvUserName,
      @NonNull LinearLayout userCard) {
    this.rootView = rootView;
    this.btnCategoryDenall = btnCategoryDenall;
    this.btnCategoryMedical = btnCategoryMedical;
    this.btnCategoryEvtevia = btnCategoryEvtevia;
    this.btnCloseMenu = btnCloseMenu;
    this.btnLogout = btnLogout;
    this.btnSettings = btnSettings;
    this.denallCategory = denallCategory;
    this.guestCard = guestCard;
    this.loginImage = loginImage;
    this.loginStatusContainer = loginStatusContainer;
    this.medicalCategory = medicalCategory;
    this.menuAssociation = menuAssociation;
    this.menuCompanyIntro = menuCompanyIntro;
    this.menuContainer = menuContainer;
    this.menuEducation = menuEducation;
    this.menuInterior = menuInterior;
    this.menuJob = menuJob;
    this.menuMall = menuMall;
    this.menuMedicalSearch = menuMedicalSearch;
    this.menuResearch = menuResearch;
    this.menuSoftware = menuSoftware;
    this.menuSustainability = menuSustainability;
    this.menuTalk = menuTalk;
    this.menuTrainingCenter = menuTrainingCenter;
    this.menuTv = menuTv;
    this.evteviaCategory = evteviaCategory;
    this.tvUserName = tvUserName;
    this.userCard = userCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout attributes are not turned into layout
   * parameters and the root is not attached.
   */
  @NonNull
  public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView runs on it; the
   * inflater is always passed false so that addView alone attaches the root.
   */
  @NonNull
  public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root view, but it must be a LinearLayout containing every id looked up below;
   * ActivityBrowserBinding passes the view it found under drawer_menu.
   */
  @NonNull
  public static DrawerMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup, so a break leaves it naming the view that was missing;
    // with several absent, only the first in this sequence is reported.
    missingId: {
      id = R.id.btn_category_denall;
      TextView btnCategoryDenall = ViewBindings.findChildViewById(rootView, id);
      if (btnCategoryDenall == null) {
        break missingId;
      }

      id = R.id.btn_category_medical;
      TextView btnCategoryMedical = ViewBindings.findChildViewById(rootView, id);
      if (btnCategoryMedical == null) {
        break missingId;
      }

      id = R.id.btn_category_evtevia;
      TextView btnCategoryEvtevia = ViewBindings.findChildViewById(rootView, id);
      if (btnCategoryEvtevia == null) {
        break missingId;
      }

      id = R.id.btn_close_menu;
      ImageView btnCloseMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseMenu == null) {
        break missingId;
      }

      // Looked up after btn_close_menu and before btn_settings; the order matters only for which
      // id a failure reports.
      id = R.id.btn_logout;
      ImageView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.denall_category;
      LinearLayout denallCategory = ViewBindings.findChildViewById(rootView, id);
      if (denallCategory == null) {
        break missingId;
      }

      id = R.id.guest_card;
      RelativeLayout guestCard = ViewBindings.findChildViewById(rootView, id);
      if (guestCard == null) {
        break missingId;
      }

      id = R.id.login_image;
      ImageView loginImage = ViewBindings.findChildViewById(rootView, id);
      if (loginImage == null) {
        break missingId;
      }

      id = R.id.login_status_container;
      LinearLayout loginStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginStatusContainer == null) {
        break missingId;
      }

      id = R.id.medical_category;
      LinearLayout medicalCategory = ViewBindings.findChildViewById(rootView, id);
      if (medicalCategory == null) {
        break missingId;
      }

      id = R.id.menu_association;
      TextView menuAssociation = ViewBindings.findChildViewById(rootView, id);
      if (menuAssociation == null) {
        break missingId;
      }

      id = R.id.menu_company_intro;
      TextView menuCompanyIntro = ViewBindings.findChildViewById(rootView, id);
      if (menuCompanyIntro == null) {
        break missingId;
      }

      id = R.id.menu_container;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.menu_education;
      TextView menuEducation = ViewBindings.findChildViewById(rootView, id);
      if (menuEducation == null) {
        break missingId;
      }

      id = R.id.menu_interior;
      TextView menuInterior = ViewBindings.findChildViewById(rootView, id);
      if (menuInterior == null) {
        break missingId;
      }

      id = R.id.menu_job;
      TextView menuJob = ViewBindings.findChildViewById(rootView, id);
      if (menuJob == null) {
        break missingId;
      }

      id = R.id.menu_mall;
      TextView menuMall = ViewBindings.findChildViewById(rootView, id);
      if (menuMall == null) {
        break missingId;
      }

      id = R.id.menu_medical_search;
      TextView menuMedicalSearch = ViewBindings.findChildViewById(rootView, id);
      if (menuMedicalSearch == null) {
        break missingId;
      }

      id = R.id.menu_research;
      TextView menuResearch = ViewBindings.findChildViewById(rootView, id);
      if (menuResearch == null) {
        break missingId;
      }

      id = R.id.menu_software;
      TextView menuSoftware = ViewBindings.findChildViewById(rootView, id);
      if (menuSoftware == null) {
        break missingId;
      }

      id = R.id.menu_sustainability;
      TextView menuSustainability = ViewBindings.findChildViewById(rootView, id);
      if (menuSustainability == null) {
        break missingId;
      }

      id = R.id.menu_talk;
      TextView menuTalk = ViewBindings.findChildViewById(rootView, id);
      if (menuTalk == null) {
        break missingId;
      }

      id = R.id.menu_training_center;
      TextView menuTrainingCenter = ViewBindings.findChildViewById(rootView, id);
      if (menuTrainingCenter == null) {
        break missingId;
      }

      id = R.id.menu_tv;
      TextView menuTv = ViewBindings.findChildViewById(rootView, id);
      if (menuTv == null) {
        break missingId;
      }

      // evtevia_category is checked near the end, after the menu entries, so a layout missing both
      // it and menu_tv reports menu_tv first.
      id = R.id.evtevia_category;
      LinearLayout evteviaCategory = ViewBindings.findChildViewById(rootView, id);
      if (evteviaCategory == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // userCard is the last lookup; reaching the constructor call below means all twenty-eight
      // children were found.
      id = R.id.user_card;
      LinearLayout userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup; a root of another type
      // ends in ClassCastException instead of the missing-view message.
      return new DrawerMenuBinding((LinearLayout) rootView, btnCategoryDenall, btnCategoryMedical,
          btnCategoryEvtevia, btnCloseMenu, btnLogout, btnSettings, denallCategory, guestCard,
          loginImage, loginStatusContainer, medicalCategory, menuAssociation, menuCompanyIntro,
          menuContainer, menuEducation, menuInterior, menuJob, menuMall, menuMedicalSearch,
          menuResearch, menuSoftware, menuSustainability, menuTalk, menuTrainingCenter, menuTv,
          evteviaCategory, tvUserName, userCard);
    }
    // getResourceName turns the saved id into a name of the form package:id/entry, for example
    // package:id/user_card when userCard is absent; when this method runs from
    // ActivityBrowserBinding.bind, the exception passes straight out of that call too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
