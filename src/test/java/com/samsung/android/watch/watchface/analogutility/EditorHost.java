package com.samsung.android.watch.watchface.analogutility;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.watchface.editor.ListenableEditorSession;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the Wear OS editor's part and no more: it starts the customize screen as the editor does,
 * picks in the data source chooser, and passes the user's taps, touches and rotary scrolls to the
 * screen. A watch face must be running, as the editor starts from one.
 */
public class EditorHost {
    public final ActivityController<AnalogUtilityWatchfaceConfigActivity> controller;
    public final AnalogUtilityWatchfaceConfigActivity activity;

    public EditorHost(String chooserPick) {
        ListenableEditorSession.setChooserPick(chooserPick);
        controller = Robolectric.buildActivity(AnalogUtilityWatchfaceConfigActivity.class,
                new Intent("androidx.wear.watchface.editor.action.WATCH_FACE_EDITOR")).setup();
        activity = controller.get();
        settle();
    }

    /** Lets a few frames pass, so the screen lays itself out and draws. */
    public static void settle() {
        WatchFaceHost.advance(Duration.ofMillis(100));
    }

    /** A tap on the title of the category at this position. */
    public void openCategory(int index) {
        RecyclerView titles = activity.findViewById(R.id.category_list);
        titles.getChildAt(index).performClick();
        settle();
    }

    /** Rotary steps: positive clockwise. */
    public void rotate(int steps) {
        for (int i = 0; i < Math.abs(steps); i++) {
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.setAxisValue(MotionEvent.AXIS_SCROLL, steps > 0 ? -1f : 1f);
            long now = SystemClock.uptimeMillis();
            activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1,
                    new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                    0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0));
        }
        settle();
    }

    /** A touch at screen pixels: down, then up. */
    public void touch(int x, int y) {
        WatchFaceHost.downUp(x, y, activity::dispatchTouchEvent);
        settle();
    }

    /** The whole screen as it shows now. */
    public Bitmap screen() {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public String label() {
        return ((android.widget.TextView) activity.findViewById(R.id.label_view)).getText().toString();
    }

    /** Leaves the screen, as the back button does. */
    public void finish() {
        activity.finish();
        controller.pause().stop().destroy();
        settle();
    }
}
