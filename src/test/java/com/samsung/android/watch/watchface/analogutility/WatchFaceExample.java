package com.samsung.android.watch.watchface.analogutility;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the watch face as the Wear OS host would and writes its frames to
 * target/frames/. Run with: mvn -q test -Dtest=WatchFaceExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class WatchFaceExample {

    @Test
    public void run() throws Exception {
        WatchFaceHost host = new WatchFaceHost(360, false);
        host.setVisible(true);
        // Lets the screen-on hand motion finish and the second hand sweep on.
        WatchFaceHost.advance(Duration.ofSeconds(2));
        Bitmap interactive = host.lastFrame();
        WatchFaceHost.savePng(interactive, "interactive.png");

        host.setAmbient(true);
        Bitmap ambient = host.lastFrame();
        WatchFaceHost.savePng(ambient, "ambient.png");

        host.setAmbient(false);
        host.tap(180, 94);
        System.out.println("frames written to target/frames: interactive.png, ambient.png");
        assertTrue(host.framesPosted > 0);
    }
}
