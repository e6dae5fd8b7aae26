/*
 * Runs a WatchFaceHost face beside an EditorHost customize screen. The test covers the screen's
 * categories and preview, applying the dial and colour by rotation, and opening the complication
 * chooser by touching a subdial. It also covers what a pause and resume pick up and the saved
 * request sent on finish. The editor's preview face writes the result file, and the running face
 * reads its selection from that file.
 */
package com.samsung.android.watch.watchface.analogutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.watchface.editor.ListenableEditorSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.complication2.ComplicationIntents;
import belnedor.AnalogWatchFace;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import companion.CompanionTransport;
import complication.BatteryComplication;
import complication.HeartRateComplication;
import complication.NoneComplication;
import complication.WorldTimeComplication;

/**
 * The customize screen as the Wear OS editor starts it, beside the running watch face.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class CustomizeScreenTest {
    private WatchFaceHost face;
    private EditorHost editor;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The transport's message list and the editor session's chooser slot are static. They are
        // reset here so one test's messages and chooser opens cannot leak into the next.
        CompanionTransport.clear();
        ListenableEditorSession.chooserSlot = 0;
        face = new WatchFaceHost(360, false);
        face.setVisible(true);
    }

    @After
    public void tearDown() {
        face.engine.onDestroy();
        ModelRegistry.getInstance().reset();
    }

    private AnalogWatchFace preview() {
        // The preview is the face object held by the editor activity. It is separate from the
        // running face held in face.
        return (AnalogWatchFace) editor.activity.getWatchfaceConfig();
    }

    private String result() throws Exception {
        return new String(Files.readAllBytes(new File(context.getFilesDir(), AnalogWatchFace.RESULT_FILE_NAME).toPath()));
    }

    private int shownImage() {
        ImageView image = editor.activity.findViewById(R.id.category_image);
        // Returns the resource id the category image was loaded from, so the tests can compare it
        // with R.drawable values.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openShowsThePreviewAndTheCategories() {
        editor = new EditorHost("comp_battery");
        Bitmap screen = editor.screen();
        // The preview is clipped to its circle and the face is drawn inside it.
        assertEquals(Color.BLACK, screen.getPixel(2, 2));
        // On the 360-pixel screen, (2,2) lies outside the preview circle and stays black, while
        // (60,300) lies inside it, where the face draws.
        assertTrue(screen.getPixel(60, 300) != Color.BLACK);
        assertTrue(preview().clipEnabled);
        RecyclerView titles = editor.activity.findViewById(R.id.category_list);
        // Three category titles are shown: index 0 is the dial ("Index"), 1 is the colour and 2 is
        // the complications.
        assertEquals(3, titles.getChildCount());
        assertEquals("Index", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("Complication", ((TextView) titles.getChildAt(2)).getText().toString());
        assertEquals(R.drawable.focus_dial_01, shownImage());
        assertEquals("dial_1", editor.label());

        // Opening the colour category shows the colour swatch; opening the complications category
        // hides it again.
        editor.openCategory(1);
        ImageView swatch = editor.activity.findViewById(R.id.color_view);
        assertEquals(View.VISIBLE, swatch.getVisibility());
        assertEquals(R.drawable.customize_common_select_color, shadowOf(swatch.getDrawable()).getCreatedFromResId());
        assertEquals("yellow", editor.label());

        editor.openCategory(2);
        assertEquals(View.GONE, swatch.getVisibility());
        assertEquals(R.drawable.watch_customize_analog_utility_all, shownImage());
        assertEquals("Top subdial, Weather\nBottom subdial, Food\nLeft subdial, None", editor.label());
    }

    @Test
    public void scrollingAppliesDialAndColour() throws Exception {
        editor = new EditorHost("comp_battery");
        // One step moves the dial from index 0 to 1 (dial_2). A further step stays put, because
        // dial_2 is the last option.
        editor.rotate(1);
        assertEquals(1, preview().dial.dialIndex);
        assertEquals(R.drawable.focus_dial_myphoto_edit_dim, shownImage());
        assertEquals("dial_2", editor.label());
        // Past the last option nothing changes.
        editor.rotate(1);
        assertEquals("dial_2", editor.label());

        editor.openCategory(1);
        // The colour goes up 1, then down 2, which stops at index 0 ("yellow") rather than
        // wrapping. The next +2 lands on index 2, which is written as color_3.
        editor.rotate(1);
        editor.rotate(-2);
        assertEquals("yellow", editor.label());
        editor.rotate(2);
        assertEquals(2, preview().colorController.getSelectedIndex());
        assertTrue(result().contains("key=\"dial\" value=\"dial_2\"") && result().contains("key=\"color\" value=\"color_3\""));
        // The running face follows the result file.
        WatchFaceHost.idleUntil(() -> face.face().dial.dialIndex == 1);
        assertEquals(2, face.face().colorController.getSelectedIndex());
    }

    @Test
    public void touchingASubdialOpensItsChooser() throws Exception {
        editor = new EditorHost("comp_heartrate");
        editor.openCategory(2);
        // (180,94) is the top subdial. Touching it opens the chooser for slot 1001, with the
        // current provider (comp_weather) marked as selected and 12 providers offered.
        editor.touch(180, 94);
        assertEquals(1001, ListenableEditorSession.chooserSlot);
        Bundle extras = ListenableEditorSession.chooserExtras;
        assertEquals("comp_weather", extras.getString("com.samsung.android.watch.watchface.SELECTED_PROVIDER_ID"));
        assertEquals(12, extras.getParcelableArray(ComplicationIntents.EXTRA_PRIVATE_COMPLICATION_PROVIDERS).length);
        assertEquals(R.drawable.watch_customize_analog_utility_top, shownImage());
        // The chooser answers with the pick given to EditorHost, comp_heartrate. That pick reaches
        // the preview, the label and the result file.
        assertTrue(preview().topSlot instanceof HeartRateComplication);
        assertTrue(editor.label().startsWith("Top subdial, Heart rate\n"));
        assertTrue(result().contains("key=\"complication-top\" value=\"comp_heartrate\""));

        // A second touch within two seconds is ignored.
        ListenableEditorSession.chooserSlot = 0;
        ListenableEditorSession.setChooserPick("comp_worldtime");
        // The chooser slot is reset to 0, so it stays 0 only if this touch opened nothing.
        // Advancing the clock two seconds lets the next touch on the left subdial (85,180) open
        // slot 1003.
        editor.touch(85, 180);
        assertEquals(0, ListenableEditorSession.chooserSlot);
        WatchFaceHost.advance(Duration.ofSeconds(2));
        editor.touch(85, 180);
        assertEquals(1003, ListenableEditorSession.chooserSlot);
        assertTrue(preview().leftSlot instanceof WorldTimeComplication);
        assertTrue(editor.label().endsWith("Left subdial, World clock"));

        // Nothing chosen: the left subdial becomes none, the bottom one, which can't be empty, stays.
        ListenableEditorSession.setChooserPick(null);
        WatchFaceHost.advance(Duration.ofSeconds(2));
        // With no pick, the left subdial is emptied.
        editor.touch(85, 180);
        assertTrue(preview().leftSlot instanceof NoneComplication);
        WatchFaceHost.advance(Duration.ofSeconds(2));
        // (180,266) is the bottom subdial. Its chooser still opens as slot 1002, but with no pick
        // the result file keeps comp_food.
        editor.touch(180, 266);
        assertEquals(1002, ListenableEditorSession.chooserSlot);
        assertTrue(result().contains("key=\"complication-bottom\" value=\"comp_food\""));
    }

    @Test
    public void previewStateResumeDataAndSavedRequest() throws Exception {
        editor = new EditorHost("comp_battery");
        assertTrue(preview().isPreview());
        // Opening the screen logs the data it received for key 1001.
        assertTrue(ShadowLog.getLogsForTag("WF:AnalogUtilityWatchfaceConfigActivity").stream()
                .anyMatch(log -> log.msg.startsWith("key:1001 data:")));

        // A selection written while the screen is away is taken when it comes back.
        editor.controller.pause();
        // Once paused, the preview no longer reports itself as a preview.
        assertFalse(preview().isPreview());
        // Settings are disabled and the file is written by hand, so the face itself cannot have
        // written the dial_2 that resume picks up.
        preview().settings.setEnabled(false);
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), AnalogWatchFace.RESULT_FILE_NAME))) {
            out.write("<settings><setting key=\"dial\" value=\"dial_2\"/></settings>".getBytes());
        }
        editor.controller.resume();
        assertEquals(1, preview().dial.dialIndex);

        editor.finish();
        // Finishing sends one watchface_modify_saved_request to the companion. It names the
        // service class and carries the result XML, with no favoriteId.
        Bundle saved = CompanionTransport.getSentMessages().get(0);
        assertEquals("watchface_modify_saved_request", saved.getString("msgId"));
        assertEquals(context.getPackageName() + ".AnalogUtilityWatchFaceService", saved.getString("className"));
        assertTrue(saved.getString("resultXml").contains("key=\"dial\" value=\"dial_2\""));
        assertNull(saved.get("favoriteId"));
    }

    @Test
    public void theRunningFaceStaysLiveAfterTheScreenCloses() {
        // A sticky broadcast reports 42 of 100. The battery complication reads this when it is
        // selected.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        face.face().onSamplerEntry("complication-top", "comp_battery");
        assertEquals(42, ((BatteryComplication) face.face().topSlot).batteryPercent);
        editor = new EditorHost("comp_battery");
        editor.finish();
        // This second broadcast arrives after the editor has finished. The running face's
        // complication must still be listening to show 30.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
        WatchFaceHost.idle();
        assertEquals(30, ((BatteryComplication) face.face().topSlot).batteryPercent);
    }
}
