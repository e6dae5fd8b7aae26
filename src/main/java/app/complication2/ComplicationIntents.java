package app.complication2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that put complication provider extras into intents.
 */
public class ComplicationIntents {

  /**
   * An {@link Icon} extra shown for an empty complication.
   */
  public static final String EXTRA_EMPTY_PROVIDER_ICON_RESOURCE =
      "com.samsung.android.watch.watchface.EMPTY_PROVIDER_ICON_RESOURCE";

  /**
   * A string resource id extra shown for an empty complication.
   */
  public static final String EXTRA_EMPTY_PROVIDER_STRING_RESOURCE =
      "com.samsung.android.watch.watchface.EMPTY_PROVIDER_STRING_RESOURCE";

  /**
   * The package name for the above {@link #EXTRA_EMPTY_PROVIDER_STRING_RESOURCE}.
   */
  public static final String EXTRA_EMPTY_PROVIDER_STRING_PACKAGE =
      "com.samsung.android.watch.watchface.EMPTY_PROVIDER_STRING_PACKAGE";

  /**
   * An extra with the public {@code ComponentName}s that should be hidden in the provider selection.
   */
  public static final String EXTRA_HIDDEN_PUBLIC_COMPLICATION_PROVIDERS =
      "com.samsung.android.watch.watchface.HIDDEN_PUBLIC_COMPLICATION_PROVIDERS";

  /**
   * An {@code Array<Bundle>} extra with all the private provider {@link Bundle}s that should be
   * displayed in the provider selection.
   */
  public static final String EXTRA_PRIVATE_COMPLICATION_PROVIDERS =
      "com.samsung.android.watch.watchface.PRIVATE_COMPLICATION_PROVIDERS";

  /**
   * Key of the private provider the user selected.
   */
  public static final String EXTRA_PRIVATE_COMPLICATION_SELECTED =
      "com.samsung.android.watch.watchface.PRIVATE_COMPLICATION_SELECTED";

  /**
   * Placeholder component that stands for an empty provider.
   */
  public static final ComponentName emptyComponent = new ComponentName("EMPTY", "EMPTY");

    /**
     * Puts the string resource and its package shown for empty complications into the intent.
     */
    public static void putEmptyProviderStringResource(
        Intent intent, int resId, String stringPackage) {
        // Both extras are always written together, because the id is only meaningful with its
        // package.
        intent.putExtra(EXTRA_EMPTY_PROVIDER_STRING_RESOURCE, resId);
        intent.putExtra(EXTRA_EMPTY_PROVIDER_STRING_PACKAGE, stringPackage);
    }

    /**
     * This used to specify the icon resource which are put to intent for showing empty complications.
     */
    public static void putEmptyProviderIcon(Intent intent, Icon icon) {
        intent.putExtra(EXTRA_EMPTY_PROVIDER_ICON_RESOURCE, icon);
    }

    /**
     * Puts the {@link ComponentName}s that should be hidden in the provider selection.
     *
     * @param intent Intent of the complication provider selection.
     */
    public static Intent putHiddenPublicProviders(
        Intent intent, ComponentName... componentNames) {
        // A null or empty argument leaves the intent unchanged, so no extra is added rather than
        // an empty array.
        if (componentNames != null && componentNames.length > 0) {
            intent.putExtra(EXTRA_HIDDEN_PUBLIC_COMPLICATION_PROVIDERS, componentNames);
        }
        return intent;
    }


  /**
   * Puts the private providers that pass the pair/detach and child account filters into the intent.
   */
  public static Intent putPrivateProviders(
      Context context, Intent intent, ComplicationProviderInfo... providers) {
    // A null or empty argument adds no extra. If every provider is filtered out, an empty Bundle
    // array is still put.
    if (providers != null && providers.length > 0) {
      // Each provider is passed as its own Bundle.
      List<Bundle> data = new ArrayList<>();
      for (ComplicationProviderInfo providerinfo : providers) {
        // A provider is kept only when neither filter matches. Both filters query their state on
        // first use and cache it.
        if (!PairDetachFilter.shouldFilter(context, providerinfo.getPackageName(), providerinfo.getClassName()) &&
            !ChildAccountFilter.isFilteredClass(context, providerinfo.getPackageName(), providerinfo.getClassName())
        ) {
          data.add(providerinfo.toBundle());
        }
      }
      // The typed Bundle[] is passed to the Parcelable-array overload of putExtra.
      intent.putExtra(EXTRA_PRIVATE_COMPLICATION_PROVIDERS, data.toArray(new Bundle[0]));
    }
    return intent;
  }
  /**
   * Returns the private provider the user selected, as stored in the given bundle.
   *
   * @param data the Bundle holding the selection.
   */
  public static String getSelectedPrivateComplication(Bundle data) {
    // Returns null when no selection is stored, and data itself must not be null.
    return data.getString(EXTRA_PRIVATE_COMPLICATION_SELECTED);
  }
}
