/*
 * Binds the menu_group_item layout, a LinearLayout root with one required TextView,
 * tv_group_title. inflate builds the item and bind returns both views, or throws
 * NullPointerException naming tv_group_title when it is absent.
 */
package com.evtevia.ow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtevia.ow.R;

public final class MenuGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGroupTitle;

  private MenuGroupItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGroupTitle) {
    this.rootView = rootView;
    this.tvGroupTitle = tvGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; the inflater itself never attaches, and
   * addView below does.
   */
  @NonNull
  public static MenuGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuGroupItemBinding bind(@NonNull View rootView) {
    int id = R.id.tv_group_title;
    TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvGroupTitle == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // With a single required child no labeled block is needed; the root must be a LinearLayout or
    // this cast throws ClassCastException.
    return new MenuGroupItemBinding((LinearLayout) rootView, tvGroupTitle);
  }
}
