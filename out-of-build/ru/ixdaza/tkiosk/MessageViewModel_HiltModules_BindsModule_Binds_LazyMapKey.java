package ru.ixdaza.tkiosk;

/**
 * Holds the class key name used by the lazy map binding of {@link MessageViewModel}.
 */
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class MessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MessageViewModel keepFieldType;

  // Must equal the fully qualified name of MessageViewModel, or the lazy key lookup fails after a
  // rename.
  public static String lazyClassKeyName = "ru.ixdaza.tkiosk.MessageViewModel";
}
