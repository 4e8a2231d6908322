/*
 * Supplies the MenuApi from NetworkModule's singleton through one shared factory object, which a
 * nested holder class creates on the first call to create().
 */
package com.evtevia.ow.di;

import com.evtevia.ow.menu.data.MenuApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideMenuApiFactory implements Factory<MenuApi> {
  @Override
  public MenuApi get() {
    return provideMenuApi();
  }

  public static NetworkModule_ProvideMenuApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MenuApi provideMenuApi() {
    // Throws a NullPointerException if the module returns null; every call asks the module again.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMenuApi());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideMenuApiFactory INSTANCE = new NetworkModule_ProvideMenuApiFactory();
  }
}
