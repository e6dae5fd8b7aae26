/*
 * Stand-in for the provider of the maker's Weather app (com.samsung.android.watch.weather), which
 * WeatherModel reads at content://com.samsung.android.watch.weather.provider/weather. It serves
 * the row the example or test writes there (see WeatherModel for the columns), and counts the
 * "requestPermission" calls, where the app would ask the user; a grant is the test writing
 * permitted = 1.
 */
package source.weather;

import android.os.Bundle;

import source.RowProvider;

public class WeatherProvider extends RowProvider {
    public static final String AUTHORITY = "com.samsung.android.watch.weather.provider";

    public int permissionRequests = 0;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("requestPermission".equals(method)) {
            permissionRequests++;
        }
        return null;
    }
}
