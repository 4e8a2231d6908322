/*
 * Creates a MenuViewModel whose only dependency, a GetMenuSectionsUseCase, comes from the provider
 * given to create or to the constructor. The provider is read inside get, not when the factory is
 * built, so the use case and everything beneath it are built only when a view model is requested.
 */
package com.evtevia.ow.menu.ui;

import com.evtevia.ow.menu.domain.usecase.GetMenuSectionsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<GetMenuSectionsUseCase> getMenuSectionsUseCaseProvider;

  public MenuViewModel_Factory(Provider<GetMenuSectionsUseCase> getMenuSectionsUseCaseProvider) {
    this.getMenuSectionsUseCaseProvider = getMenuSectionsUseCaseProvider;
  }

  @Override
  public MenuViewModel get() {
    return newInstance(getMenuSectionsUseCaseProvider.get());
  }

  public static MenuViewModel_Factory create(
      Provider<GetMenuSectionsUseCase> getMenuSectionsUseCaseProvider) {
    return new MenuViewModel_Factory(getMenuSectionsUseCaseProvider);
  }

  /**
   * Lets callers that already hold a use case build the view model without a provider.
   */
  public static MenuViewModel newInstance(GetMenuSectionsUseCase getMenuSectionsUseCase) {
    return new MenuViewModel(getMenuSectionsUseCase);
  }
}
