/*
 * Registers MenuViewModel with Hilt's view-model lookup. BindsModule puts it into a map of
 * ViewModel keyed by its fully qualified class name, and KeyModule adds the same name to the key
 * set.
 */
package com.evtevia.ow.menu.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MenuViewModel_HiltModules {
  private MenuViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evtevia.ow.menu.ui.MenuViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MenuViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the StringKey in BindsModule, since both entries name the same view model by
      // this string.
      String key = "com.evtevia.ow.menu.ui.MenuViewModel";
      return key;
    }
  }
}
