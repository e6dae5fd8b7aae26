/*
 * Checks three settings rules on an AnalogWatchFace hosted by WatchFaceHost. First, a selection
 * made through onSamplerEntry survives destroying the engine and building a new host. Second, a
 * value outside a setting's range leaves the earlier choice in place. Third, a "_NONE"
 * complication value is stored as "none" and empties the slot.
 */
package belnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.watch.watchface.analogutility.WatchFaceHost;
import com.samsung.android.watch.watchface.data.ModelRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import complication.NoneComplication;
import complication.StepsComplication;

/**
 * The rules the face's settings follow: a selection is kept for the next start, a value the
 * setting does not take is refused, and any "...none" value empties the slot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class SettingsRulesTest {
    private WatchFaceHost host;

    @After
    public void tearDown() {
        // The engine is destroyed and the ModelRegistry singleton reset, so the next test does not
        // inherit this test's models.
        host.engine.onDestroy();
        ModelRegistry.getInstance().reset();
    }

    @Test
    public void selectionIsKeptForTheNextStart() {
        host = new WatchFaceHost(360, false);
        host.face().onSamplerEntry("dial", "dial_2");
        host.face().onSamplerEntry("complication-top", "comp_steps");
        host.engine.onDestroy();

        // The second host starts after the first engine is destroyed, so whatever it shows must
        // come from the stored selection. dial_2 is dial index 1, since indexes are zero-based.
        host = new WatchFaceHost(360, false);
        assertEquals(1, host.face().dial.getDialIndex());
        assertTrue(host.face().topSlot instanceof StepsComplication);
    }

    @Test
    public void refusedValuesAndNoneValues() {
        host = new WatchFaceHost(360, false);
        AnalogWatchFace face = host.face();
        face.onSamplerEntry("color", "color_2");
        // color_9 is refused. Both the index (1, for color_2) and the stored override stay at the
        // earlier choice.
        face.onSamplerEntry("color", "color_9");
        assertEquals(1, face.colorController.getSelectedIndex());
        assertEquals("color_2", face.getStringOverride("color"));

        face.onSamplerEntry("complication-bottom", "comp_food_NONE");
        assertEquals("none", face.getStringOverride("complication-bottom"));
        assertTrue(face.bottomSlot instanceof NoneComplication);
    }
}
