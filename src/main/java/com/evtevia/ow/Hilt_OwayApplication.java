/*
 * Base Application that wires the app to Hilt: a component manager builds the singleton component
 * from a supplier, and onCreate injects the concrete OwayApplication through it once, before the
 * superclass lifecycle continues.
 */
package com.evtevia.ow;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OwayApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Set on the first injection, so any later call to hiltInternalInject does nothing.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          // Builds the component with this application as the context module, so bindings that
          // need the application context resolve to this instance.
          return DaggerOwayApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_OwayApplication.this))
              .build();
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Runs before super.onCreate, so injected fields are already set when the rest of startup
    // runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((OwayApplication_GeneratedInjector) generatedComponent())
          .injectOwayApplication(UnsafeCasts.<OwayApplication>unsafeCast(this));
    }
  }
}
