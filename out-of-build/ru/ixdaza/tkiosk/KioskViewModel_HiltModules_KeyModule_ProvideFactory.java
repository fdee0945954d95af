/*
 * Dagger factory for the KeyModule marker entry, shared as one stateless instance. Both get() and
 * the static provide() delegate to KeyModule.provide(), so both return true.
 */
package ru.ixdaza.tkiosk;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KioskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KioskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KioskViewModel_HiltModules.KeyModule.provide();
  }

  // The holder defers building the single instance until create() first touches it, and JVM class
  // initialization ensures it is built once.
  private static final class InstanceHolder {
    static final KioskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KioskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
