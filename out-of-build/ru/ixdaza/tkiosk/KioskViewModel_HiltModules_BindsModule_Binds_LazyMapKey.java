package ru.ixdaza.tkiosk;

/**
 * Holds the class key name used by the lazy map binding of {@link KioskViewModel}.
 */
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class KioskViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KioskViewModel keepFieldType;

  // Must equal the fully qualified name of KioskViewModel; moving or renaming the class without
  // updating this breaks the lazy key.
  public static String lazyClassKeyName = "ru.ixdaza.tkiosk.KioskViewModel";
}
