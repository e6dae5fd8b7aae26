/*
 * Stand-in for the provider of the maker's alarm app (com.samsung.android.watch.alarm), which
 * AlarmModel reads through AlarmDataSource at content://com.samsung.android.watch.alarm.provider/alarm
 * (column alarm_time, the next alarm in epoch millis). It serves the row the example or test
 * writes there.
 */
package source.alarm;

import source.RowProvider;

public class AlarmProvider extends RowProvider {
    public static final String AUTHORITY = "com.samsung.android.watch.alarm.provider";
}
