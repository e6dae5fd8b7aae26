package com.samsung.android.watch.watchface.analogutility;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Bundle;

import androidx.wear.watchface.editor.ListenableEditorSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import belnedor.AnalogWatchFace;
import companion.CompanionTransport;

/**
 * The customize screen's start: runs the watch face, then opens the screen as the Wear OS editor
 * does, writes it to target/frames/customize.png, steps the dial and the colour, touches a subdial
 * (-Dslot=top, bottom or left) with the chooser answering a complication type (-Dpick=, e.g.
 * comp_battery, or none), writes target/frames/customized.png, leaves and prints what changed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class CustomizeExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pick = System.getProperty("pick", "comp_battery");
        String slot = System.getProperty("slot", "top");
        WatchFaceHost face = new WatchFaceHost(360, false);
        face.setVisible(true);
        EditorHost editor = new EditorHost("none".equals(pick) ? null : pick);
        WatchFaceHost.savePng(editor.screen(), "customize.png");
        System.out.println("opened, labels:\n" + editor.label());

        editor.rotate(1);
        editor.openCategory(1);
        editor.rotate(1);
        editor.openCategory(2);
        int[][] subdials = {{180, 94}, {180, 266}, {85, 180}};
        int[] at = subdials["top".equals(slot) ? 0 : "bottom".equals(slot) ? 1 : 2];
        editor.touch(at[0], at[1]);
        System.out.println("chooser opened for slot " + ListenableEditorSession.chooserSlot + ", labels:\n" + editor.label());
        WatchFaceHost.savePng(editor.screen(), "customized.png");
        File result = new File(app.getFilesDir(), AnalogWatchFace.RESULT_FILE_NAME);
        System.out.println("result file:\n" + new String(Files.readAllBytes(result.toPath())));

        editor.finish();
        for (Bundle message : CompanionTransport.getSentMessages()) {
            System.out.println("to the companion: " + message.getString("msgId") + " " + message.getString("className")
                    + "\n" + message.getString("resultXml"));
        }
        System.out.println("the running face shows " + face.face().topSlot.getClass().getSimpleName() + " at the top");
        assertNotNull(face.face());
    }
}
