package ru.ixdaza.tkiosk;

/**
 * Holds the class key name used by the lazy map key binding of {@link KioskViewModel}.
 */
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class KioskViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static KioskViewModel keepFieldType;

  // Must equal the fully qualified name of KioskViewModel, and match the name in the binds key
  // holder.
  public static String lazyClassKeyName = "ru.ixdaza.tkiosk.KioskViewModel";
}
