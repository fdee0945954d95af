package ru.ixdaza.tkiosk;

/**
 * Holds the class key name used by the lazy map key binding of {@link MessageViewModel}.
 */
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class MessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MessageViewModel keepFieldType;

  // Must equal the fully qualified name of MessageViewModel and stay in step with the binds key
  // holder.
  public static String lazyClassKeyName = "ru.ixdaza.tkiosk.MessageViewModel";
}
