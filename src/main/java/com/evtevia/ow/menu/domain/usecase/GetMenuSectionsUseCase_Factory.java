/*
 * Produces a GetMenuSectionsUseCase by taking a MenuRepository from the stored provider and
 * building the use case around it. create only wraps the provider, so no repository is requested
 * until get is called.
 */
package com.evtevia.ow.menu.domain.usecase;

import com.evtevia.ow.menu.domain.MenuRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMenuSectionsUseCase_Factory implements Factory<GetMenuSectionsUseCase> {
  private final Provider<MenuRepository> menuRepositoryProvider;

  public GetMenuSectionsUseCase_Factory(Provider<MenuRepository> menuRepositoryProvider) {
    this.menuRepositoryProvider = menuRepositoryProvider;
  }

  @Override
  public GetMenuSectionsUseCase get() {
    // Each call builds a new use case; nothing is cached in this factory.
    return newInstance(menuRepositoryProvider.get());
  }

  public static GetMenuSectionsUseCase_Factory create(
      Provider<MenuRepository> menuRepositoryProvider) {
    return new GetMenuSectionsUseCase_Factory(menuRepositoryProvider);
  }

  public static GetMenuSectionsUseCase newInstance(MenuRepository menuRepository) {
    return new GetMenuSectionsUseCase(menuRepository);
  }
}
