/*
 * Stand-in for the provider of the maker's world clock app (com.samsung.android.watch.worldclock),
 * which WorldClockModel reads at content://com.samsung.android.watch.worldclock.provider/city/<key>
 * (columns city_name and timezone). It serves the rows the example or test writes: at .../city
 * for every complication, or at .../city/<key> for one.
 */
package source.worldclock;

import source.RowProvider;

public class WorldClockProvider extends RowProvider {
    public static final String AUTHORITY = "com.samsung.android.watch.worldclock.provider";
}
