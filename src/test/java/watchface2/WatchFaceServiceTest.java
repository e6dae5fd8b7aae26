package watchface2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.Settings;

import androidx.wear.watchface.ComplicationSlot;

import com.samsung.android.watch.watchface.analogutility.WatchFaceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Map;

import app.analyticssdk.Analytics;
import app.complication2.ComplicationIntents;
import belnedor.AnalogWatchFace;
import belnedor.DayDateComplication;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import companion.CompanionTransport;
import complication.BatteryComplication;
import complication.FoodCalorieComplication;
import complication.NoneComplication;
import complication.WeatherComplication;
import config.ComplicationConfig;
import quarinia.AnalogComplicationItem;
import runtime.StateController;
import util.HideInformationObserver;
import util.ResourceUpdateListener;

/**
 * The watch face service as the Wear OS host runs it: it builds and draws the face, carries state
 * changes and taps to it, and applies changed settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class WatchFaceServiceTest {
    private static final String RESULT_FILE = "com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService_result.xml";
    private WatchFaceHost host;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        host.engine.onDestroy();
        ModelRegistry.getInstance().reset();
    }

    /** The pixel at the given radius and clockwise angle from 12 o'clock. */
    private static int at(Bitmap frame, double radius, double degrees) {
        double a = Math.toRadians(degrees);
        return frame.getPixel((int) Math.round(180 + radius * Math.sin(a)), (int) Math.round(180 - radius * Math.cos(a)));
    }

    private static boolean bright(int color) {
        return Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200;
    }

    /** Whether a white hand crosses the given radius within a few degrees of the angle. */
    private static boolean handAt(Bitmap frame, double radius, double degrees) {
        for (int d = -4; d <= 4; d++) {
            if (bright(at(frame, radius, degrees + d))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the second hand, in the given tint, crosses the outer ring (radius 150 to 165, which
     * only it reaches) within the window around the angle: a pixel there stands out from the dial
     * towards the tint.
     */
    private static boolean secondHandAt(Bitmap frame, double degrees, double window, int tint) {
        int dial = frame.getPixel(60, 300);
        double[] t = {Color.red(tint) - Color.red(dial), Color.green(tint) - Color.green(dial), Color.blue(tint) - Color.blue(dial)};
        for (double d = degrees - window; d <= degrees + window; d += 0.5) {
            for (int r = 150; r <= 165; r += 5) {
                int c = at(frame, r, d);
                double[] v = {Color.red(c) - Color.red(dial), Color.green(c) - Color.green(dial), Color.blue(c) - Color.blue(dial)};
                double dot = v[0] * t[0] + v[1] * t[1] + v[2] * t[2];
                double vv = v[0] * v[0] + v[1] * v[1] + v[2] * v[2];
                if (vv > 40 * 40 && dot / Math.sqrt(vv * (t[0] * t[0] + t[1] * t[1] + t[2] * t[2])) > 0.95) {
                    return true;
                }
            }
        }
        return false;
    }

    private int color(int index) {
        return context.getResources().getIntArray(com.samsung.android.watch.watchface.analogutility.R.array.analog_utility_colors)[index];
    }

    @Test
    public void serviceBuildsAndDrawsTheFace() throws Exception {
        host = new WatchFaceHost(360, false);
        host.setVisible(true);
        WatchFaceHost.advance(Duration.ofMillis(600));
        Bitmap frame = host.lastFrame();
        LocalTime now = LocalTime.now();

        // The three slots of the picker, each at its own side, offering the twelve private types.
        assertEquals(3, host.engine.complicationSlotsManager.slots.size());
        AnalogComplicationItem.ScreenSide[] sides = {AnalogComplicationItem.ScreenSide.TOP,
                AnalogComplicationItem.ScreenSide.BOTTOM, AnalogComplicationItem.ScreenSide.LEFT};
        for (int i = 0; i < 3; i++) {
            ComplicationSlot slot = host.engine.complicationSlotsManager.slots.get(i);
            assertEquals(1001 + i, slot.id);
            RectF expected = new RectF(AnalogComplicationItem.getBounds(sides[i]));
            assertEquals(expected.left / 360f, slot.complicationSlotBounds.bounds.left, 1e-4);
            assertEquals(expected.top / 360f, slot.complicationSlotBounds.bounds.top, 1e-4);
            assertEquals(12, slot.configExtras.getParcelableArray(ComplicationIntents.EXTRA_PRIVATE_COMPLICATION_PROVIDERS).length);
        }
        // The store's fourth side, on the right, mirrors the left slot.
        assertEquals(new Rect(215, 120, 335, 240), new NoneComplication(host.face().host, AnalogComplicationItem.ScreenSide.RIGHT,
                AnalogComplicationItem.ComplicationSize.LARGE, ComplicationConfig.NORMAL).bounds);
        // Dial 1 in the first colour with the left slot empty, and the default complications.
        assertEquals(Color.parseColor("#1E2A3A"), frame.getPixel(60, 300));
        AnalogWatchFace face = host.face();
        assertTrue(face.topSlot instanceof WeatherComplication);
        assertTrue(face.bottomSlot instanceof FoodCalorieComplication);
        assertTrue(face.leftSlot instanceof NoneComplication);
        // Hands at the time of the run.
        assertTrue(handAt(frame, 70, (now.getHour() % 12 + now.getMinute() / 60.0) * 30));
        assertTrue(handAt(frame, 135, (now.getMinute() + now.getSecond() / 60.0) * 6));
        // Day and date of today.
        DayDateComplication dayDate = (DayDateComplication) face.faceItems.get(1);
        assertEquals(LocalDate.now().getDayOfMonth(), dayDate.getDayOfMonth());
        assertEquals(LocalDate.now().getDayOfWeek().getValue() % 7 + 1, dayDate.getDayOfWeek());
        int lit = 0;
        for (int x = 238; x < 324; x++) {
            for (int y = 166; y < 202; y++) {
                lit += bright(frame.getPixel(x, y)) ? 1 : 0;
            }
        }
        assertTrue(lit > 30);
        // The second hand, in the palette colour, at the second of the run, moves on while the
        // face is visible.
        double second = System.currentTimeMillis() % 60000 / 1000.0 * 6;
        frame = host.lastFrame();
        double before = second - 10;
        while (before < second + 3 && !secondHandAt(frame, before, 0, color(0))) {
            before += 0.5;
        }
        assertTrue(before < second + 3);
        WatchFaceHost.advance(Duration.ofSeconds(1));
        frame = host.lastFrame();
        assertTrue(secondHandAt(frame, before + 6, 1.5, color(0)));
        assertFalse(secondHandAt(frame, before, 1.5, color(0)));
    }

    @Test
    public void stateReachesTheFaceAndItsItems() {
        host = new WatchFaceHost(360, false);
        AnalogWatchFace face = host.face();
        host.setVisible(true);
        assertEquals(StateController.VisibilityState.VISIBLE, face.stateController.getVisibilityState());

        host.setAmbient(true);
        Bitmap frame = host.lastFrame();
        assertTrue(face.isAmbientMode());
        assertTrue(face.colorController.isAodMode());
        assertEquals(Color.parseColor("#0A0D12"), frame.getPixel(60, 300));
        for (int d = 0; d < 360; d += 4) {
            assertFalse(secondHandAt(frame, d, 2, color(0)));
        }

        // Locked with information hidden: the ambient switch re-checks the lock.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceLocked(true);
        Settings.System.putInt(context.getContentResolver(), HideInformationObserver.SETTING_KEY, 1);
        host.setAmbient(false);
        WatchFaceHost.idle();
        assertEquals(StateController.LockState.LOCKED, face.stateController.getLockState());
        assertTrue(face.bottomSlot.isPrivacyLocked());
        assertEquals(Color.parseColor("#1E2A3A"), host.lastFrame().getPixel(60, 300));

        host.setVisible(false);
        assertFalse(face.isVisible());
        assertFalse(face.handsItem.isVisible());
        // The ticker rests while the face is hidden and ticks again once it shows.
        assertFalse(face.handsItem.ticker.running);
        host.setVisible(true);
        assertTrue(face.handsItem.ticker.running);
    }

    @Test
    public void headlessFaceSwitchesAmbientMode() {
        host = new WatchFaceHost(360, true);
        host.setVisible(true);
        // Visible, the switch plays its animation to the end; hidden, it goes at once.
        host.setAmbient(true);
        WatchFaceHost.advance(Duration.ofMillis(200));
        assertTrue(host.face().isAmbientMode());
        host.setVisible(false);
        host.setAmbient(false);
        assertFalse(host.face().isAmbientMode());
    }

    @Test
    public void aListenerMayRemoveAnotherWhileNotified() {
        host = new WatchFaceHost(360, true);
        AnalogWatchFace face = host.face();
        int[] calls = {0};
        ResourceUpdateListener second = () -> calls[0]++;
        face.addUpdateListener(() -> face.removeUpdateListener(second));
        face.addUpdateListener(second);
        face.notifyUpdateListeners();
        assertEquals(0, calls[0]);
    }

    @Test
    public void tapsReachTheFaceAndTheSlots() throws Exception {
        host = new WatchFaceHost(360, false);
        host.setVisible(true);
        int logs = Analytics.getInstance().logs.size();

        // The top slot: the touch reaches the face, the tap the slot's own handler.
        host.tap(180, 94);
        WatchFaceHost.idleUntil(() -> Analytics.getInstance().logs.size() > logs);
        Map<String, String> log = Analytics.getInstance().logs.get(logs);
        assertEquals("DL0081", log.get("en"));
        String action = host.face().topSlot.getTapReceiverAction(
                "com.samsung.android.watch.watchface.item.ComplicationBase.OnTapReceiverAction");
        boolean launched = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            launched |= action.equals(intent.getAction());
        }
        assertTrue(launched);
    }

    @Test
    public void changedSettingsApplyToTheFace() throws Exception {
        host = new WatchFaceHost(360, false);
        host.setVisible(true);
        // The companion rewrites the selection; the reload request makes the face read it.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), RESULT_FILE))) {
            out.write(("<settings><setting key=\"dial\" value=\"dial_2\"/><setting key=\"color\" value=\"color_3\"/>"
                    + "<setting key=\"complication-top\" value=\"comp_battery\"/></settings>").getBytes());
        }
        context.sendBroadcast(new Intent("com.samsung.android.watch.watchface.CHILD_ACCOUNT_STATUS_CHANGED"));
        WatchFaceHost.idle();
        WatchFaceHost.advance(Duration.ofMillis(600));

        AnalogWatchFace face = host.face();
        assertTrue(face.topSlot instanceof BatteryComplication);
        assertEquals(face.handsItem, face.faceItems.get(face.faceItems.size() - 1));
        Bitmap frame = host.lastFrame();
        assertEquals(Color.parseColor("#2B2B2B"), frame.getPixel(60, 300));
        assertTrue(secondHandAt(frame, System.currentTimeMillis() % 60000 / 1000.0 * 6 - 4, 6, color(2)));

        // A reload asked for just before the face goes away does not run against it.
        int sent = CompanionTransport.getSentMessages().size();
        face.systemEventReceiver.onReceive(context, new Intent("com.samsung.android.watch.watchface.CHILD_ACCOUNT_STATUS_CHANGED"));
        host.engine.onDestroy();
        WatchFaceHost.idle();
        assertEquals(sent, CompanionTransport.getSentMessages().size());
    }
}
