/*
 * Builds a MenuRepositoryImpl around a MenuApi; get takes a MenuApi from the stored provider on
 * each call and passes it to newInstance.
 */
package com.evtevia.ow.menu.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuRepositoryImpl_Factory implements Factory<MenuRepositoryImpl> {
  private final Provider<MenuApi> menuApiProvider;

  public MenuRepositoryImpl_Factory(Provider<MenuApi> menuApiProvider) {
    this.menuApiProvider = menuApiProvider;
  }

  @Override
  public MenuRepositoryImpl get() {
    return newInstance(menuApiProvider.get());
  }

  public static MenuRepositoryImpl_Factory create(Provider<MenuApi> menuApiProvider) {
    return new MenuRepositoryImpl_Factory(menuApiProvider);
  }

  /**
   * Creates a new repository on every call; this factory caches nothing.
   */
  public static MenuRepositoryImpl newInstance(MenuApi menuApi) {
    return new MenuRepositoryImpl(menuApi);
  }
}
