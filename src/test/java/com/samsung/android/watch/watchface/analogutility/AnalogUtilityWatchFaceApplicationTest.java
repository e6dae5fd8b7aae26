/*
 * Checks that starting the test application hands the application and its tracking configuration
 * to the Analytics singleton. It also checks that the setting-status preferences are seeded with
 * the default complication selection for three keys, and that the last status reported to
 * Analytics names the same three keys.
 */
package com.samsung.android.watch.watchface.analogutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.analyticssdk.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AnalogUtilityWatchFaceApplicationTest {

    @Test
    public void startConfiguresAnalyticsAndSeedsSettingStatus() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AnalogUtilityWatchFaceApplication);

        // The SDK outlives each test's application: wait for this one's start to reach it.
        Analytics analytics = Analytics.getInstance();
        SharedPreferences prefs = app.getSharedPreferences("watch_face_sa_setting_status_shared_pref", Context.MODE_PRIVATE);
        // The loop polls up to 100 times, 50 ms apart, which is about five seconds. It ends early
        // once the SDK holds this application, the preferences hold DLS0083 and some status has
        // been reported.
        for (int i = 0; i < 100 && (analytics.application != app || !prefs.contains("DLS0083")
                || analytics.settingStatuses.isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertEquals(app, analytics.application);
        assertEquals("YOUR_TRACKING_ID", analytics.configuration.get("trackingId"));
        assertEquals("1.0.0", analytics.configuration.get("version"));
        // Only the most recent status is checked, because statuses from earlier applications may
        // still be in the list.
        Map<String, Set<String>> status = analytics.settingStatuses.get(analytics.settingStatuses.size() - 1);
        assertEquals(Set.of("DLS0081", "DLS0082", "DLS0083"), status.get("watch_face_sa_setting_status_shared_pref"));

        assertEquals("comp_weather", prefs.getString("DLS0081", null));
        assertEquals("comp_calorie_burned", prefs.getString("DLS0082", null));
        assertEquals("none", prefs.getString("DLS0083", null));
    }
}
