/*
 * Stand-in for the pressure-unit setting of the maker's compass app
 * (com.samsung.android.watch.compass), which AltimeterModel reads at
 * content://com.samsung.android.watch.compass.provider/pressure_unit (column unit: "hPa", "inHg"
 * or "mmHg"). It serves the row the example or test writes there.
 */
package source.compass;

import source.RowProvider;

public class CompassProvider extends RowProvider {
    public static final String AUTHORITY = "com.samsung.android.watch.compass.provider";
}
