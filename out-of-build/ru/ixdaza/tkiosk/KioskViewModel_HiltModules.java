/*
 * Registers KioskViewModel in two maps keyed by class. KeyModule marks the class with a true flag,
 * and BindsModule exposes the injected instance under the ViewModel type.
 */
package ru.ixdaza.tkiosk;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KioskViewModel_HiltModules {
  private KioskViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(KioskViewModel.class)
    public static boolean provide() {
      // The value only marks presence, since the map key carries the meaning.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(KioskViewModel.class)
    public abstract ViewModel binds(KioskViewModel vm);
  }
}
