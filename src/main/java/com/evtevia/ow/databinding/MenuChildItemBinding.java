/*
 * Binds the menu_child_item layout, a LinearLayout root with one required TextView,
 * tv_child_title. inflate builds the item and bind returns both views, or throws
 * NullPointerException naming tv_child_title when it is absent.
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

public final class MenuChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChildTitle;

  private MenuChildItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvChildTitle) {
    this.rootView = rootView;
    this.tvChildTitle = tvChildTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; the inflater itself never attaches, and
   * addView below does.
   */
  @NonNull
  public static MenuChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuChildItemBinding bind(@NonNull View rootView) {
    int id = R.id.tv_child_title;
    TextView tvChildTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvChildTitle == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // With a single required child no labeled block is needed; the root must be a LinearLayout or
    // this cast throws ClassCastException.
    return new MenuChildItemBinding((LinearLayout) rootView, tvChildTitle);
  }
}
