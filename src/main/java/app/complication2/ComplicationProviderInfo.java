/*
 * Holds the fields of one private complication provider and flattens them into a Bundle with
 * toBundle, which the intent helpers put into the provider-selection extra. The fields are public
 * and are set only by the constructors. The shorter constructor delegates to the full one with a
 * null conditional.
 */
package app.complication2;

import android.graphics.drawable.Icon;
import android.os.Bundle;

/**
 * Data of one private complication provider, converted to a {@link Bundle} for intents.
 */
public class ComplicationProviderInfo {
  public String providerId;
  public String packageName;
  public String className;
  public int providerNameResId;
  public int appNameResId;
  public Icon icon;
  public Icon appIcon;
  public String action;
  public String packageNameForResource;
  /**
   * Optional; it is null when the object is built with the nine-argument constructor.
   */
  public String conditional;

  public ComplicationProviderInfo(String providerId,
                                  String packageName,
                                  String className,
                                  int providerNameResId,
                                  int appNameResId,
                                  Icon icon,
                                  Icon appIcon,
                                  String action,
                                  String packageNameForResource,
                                  String conditional) {
    this.providerId = providerId;
    this.packageName = packageName;
    this.className = className;
    this.providerNameResId = providerNameResId;
    this.appNameResId = appNameResId;
    this.icon = icon;
    this.appIcon = appIcon;
    this.action = action;
    this.packageNameForResource = packageNameForResource;
    this.conditional = conditional;
  }

  /**
   * Creates the info without a conditional.
   */
  public ComplicationProviderInfo(String providerId,
                                  String packageName,
                                  String className,
                                  int providerNameResId,
                                  int appNameResId,
                                  Icon icon,
                                  Icon appIcon,
                                  String action,
                                  String packageNameForResource) {

    // Delegates so both constructors assign fields in one place; conditional ends up null, and
    // toBundle still writes that null under its key.
    this(
        providerId,
        packageName,
        className,
        providerNameResId,
        appNameResId,
        icon,
        appIcon,
        action,
        packageNameForResource,
        null
    );
  }

  /**
   * getClassName and getPackageName are what the pair/detach and child-account filters test before
   * a provider is bundled.
   */
  public String getClassName() { return className; }

  public String getPackageName() { return packageName; }

  /**
   * Each field goes under a key equal to its field name, so the receiving side must read the same
   * literal keys. The two Icons are stored as Parcelables and the resource ids as ints.
   */
  public Bundle toBundle() {
    Bundle b = new Bundle();
    b.putString("providerId", providerId);
    b.putString("packageName", packageName);
    b.putString("className", className);
    b.putInt("providerNameResId", providerNameResId);
    b.putInt("appNameResId", appNameResId);
    b.putParcelable("icon", icon);
    b.putParcelable("appIcon", appIcon);
    b.putString("action", action);
    b.putString("packageNameForResource", packageNameForResource);
    b.putString("conditional", conditional);

    return b;
  }
}
