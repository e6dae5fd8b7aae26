/*
 * Stand-in for the provider of the maker's Health app (com.samsung.android.wear.shealth), which
 * ModelHealth reads at content://com.samsung.android.wear.shealth.provider/summary. It serves the
 * row the example or test writes there (see ModelHealth for the columns).
 */
package source.health;

import source.RowProvider;

public class HealthProvider extends RowProvider {
    public static final String AUTHORITY = "com.samsung.android.wear.shealth.provider";
}
