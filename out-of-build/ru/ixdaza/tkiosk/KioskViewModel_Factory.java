/*
 * Builds KioskViewModel instances for Dagger by taking a Context from the stored provider on each
 * get() call. The two create overloads accept either a javax.inject or a Dagger provider, wrapping
 * the former. newInstance builds the view model directly when a Context is already at hand.
 */
package ru.ixdaza.tkiosk;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KioskViewModel_Factory implements Factory<KioskViewModel> {
  private final Provider<Context> contextProvider;

  public KioskViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KioskViewModel get() {
    // Each call fetches the Context again and constructs a new view model, because nothing is
    // cached here.
    return newInstance(contextProvider.get());
  }

  public static KioskViewModel_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new KioskViewModel_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static KioskViewModel_Factory create(Provider<Context> contextProvider) {
    return new KioskViewModel_Factory(contextProvider);
  }

  public static KioskViewModel newInstance(Context context) {
    return new KioskViewModel(context);
  }
}
