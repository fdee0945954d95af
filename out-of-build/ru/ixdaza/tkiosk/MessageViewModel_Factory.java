/*
 * Builds MessageViewModel instances for Dagger by taking an MdmServiceHelper from the stored
 * provider on each get() call. The create overloads accept a javax.inject or a Dagger provider,
 * wrapping the former. newInstance constructs the view model directly from an existing helper.
 */
package ru.ixdaza.tkiosk;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  private final Provider<MdmServiceHelper> mdmServiceHelperProvider;

  public MessageViewModel_Factory(Provider<MdmServiceHelper> mdmServiceHelperProvider) {
    this.mdmServiceHelperProvider = mdmServiceHelperProvider;
  }

  @Override
  public MessageViewModel get() {
    // Each call asks the provider for a helper and returns a new view model, so whether the helper
    // is shared depends on its provider's scoping.
    return newInstance(mdmServiceHelperProvider.get());
  }

  public static MessageViewModel_Factory create(
      javax.inject.Provider<MdmServiceHelper> mdmServiceHelperProvider) {
    return new MessageViewModel_Factory(Providers.asDaggerProvider(mdmServiceHelperProvider));
  }

  public static MessageViewModel_Factory create(
      Provider<MdmServiceHelper> mdmServiceHelperProvider) {
    return new MessageViewModel_Factory(mdmServiceHelperProvider);
  }

  public static MessageViewModel newInstance(MdmServiceHelper mdmServiceHelper) {
    return new MessageViewModel(mdmServiceHelper);
  }
}
