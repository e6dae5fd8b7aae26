/*
 * Shows the face's full-screen background image. Its asset path is built from the dial index, the
 * ambient mode, the palette selection, and whether the left complication is "none". The image is
 * reloaded when the palette notifies, the left complication changes, the ambient mode changes, or
 * setDialIndex is called. Changes of dial index are also passed on to this class's own listeners.
 * onCreate adds the image widget and registers with the palette and the complication store;
 * onDestroy removes both registrations.
 */
package belnedor;

import android.animation.Animator;

import app.complication.BitmapLoader;

import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;

import java.util.ArrayList;
import java.util.List;

import watchface.WatchfaceContext;
import logging.Logger;
import quarinia.ComplicationStore;

public class Dial extends item.BaseWatchItem implements ColorPalette.ColorListener, ComplicationStore.ChangeListener {
    public interface DialListener {
        public void onDialChanged(int n, int o);
    }
    public final ColorPalette palette;
    public int dialIndex;
    public String complicationId;
    public FaceWidget faceWidget;
    public BitmapLoader imageLoader = new BitmapLoader(context);
    public ImageWidget dialImage = new ImageWidget();
    public final List<DialListener> listeners;
    public final ComplicationStore complicationManager;

    public Dial(WatchfaceContext watchface, ColorPalette palette, int dial_id, ComplicationStore complicationManager, String cid) {
        super(watchface, "AnalogUtilityDial");
        dialImage.setGeometry(0,0,360,360);
        listeners = new ArrayList<>();
        this.palette = palette;
        this.complicationManager = complicationManager;
        this.complicationId = cid;
        this.dialIndex = dial_id;
    }

    public void addListener(DialListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final String getDialPath() {
        // Example: dial index 0, palette index 1 (getPaletteIndex gives 2), a complication set,
        // not in AOD, gives "Dials/n01_bg_dial1_04.png"; with "none" it ends in "_03.png", and in
        // AOD the path gains "Aod/aod_".
        return "Dials/" +(isAodMode()? "Aod/aod_" :"")+"n01_bg_dial"+(dialIndex +1)+"_0"+getVariant()+".png";
    }

    public final int getVariant() {
        // Dial index 1 ignores the palette: variant 2, or 1 when the left complication is "none".
        // Other dials use two variants per palette entry: palette number p gives 2p, or 2p-1 with
        // "none".
        if (dialIndex ==1) {
            return 2 - (complicationId.equals("none")?1:0);
        } else {
            return (getPaletteIndex() * 2) - (complicationId.equals("none")?1:0);
        }
    }

    public final void notifyDialChanged(int id, int old) {
        for (DialListener listener: listeners) {
            listener.onDialChanged(id,old);
        }
    }

    public void setDialIndex(int idx) {
        Logger.info("AnalogUtilityDial","Setting dial to " + idx);
        int old = dialIndex;
        // The index is not compared with the old one, so the image reloads and listeners are told
        // even for the same value; DayDateComplication skips equal values itself.
        dialIndex = idx;
        updateImage();
        notifyDialChanged(dialIndex,old);
    }

    public void updateImage() {
        Logger.info("AnalogUtilityDial","Updating dial " + getDialPath());
        dialImage.setImage(imageLoader.load(getDialPath()));
    }

    @Override
    public void onComplicationChanged(quarinia.AnalogComplicationItem.ScreenSide side, String newValue, String oldValue) {
        Logger.info("AnalogUtilityDial", "Complication changed to " + newValue + " position " + side);
        // Only the left side's value is part of the image path, so changes on other sides are only
        // logged.
        if (side == quarinia.AnalogComplicationItem.ScreenSide.LEFT) {
            this.complicationId = newValue;
            updateImage();
        }
    }

    @Override
    public void onAmbientChanged(boolean aod, boolean visible, ArrayList<Animator> animations) {
        super.onAmbientChanged(aod, visible, animations);
        Logger.info("AnalogUtilityDial", "Changing dial to AOD: " + aod);
        // The path is recomputed after the superclass has handled the ambient change.
        updateImage();

    }

    @Override
    public void onCreate() {
        faceWidget = getRootWidget();
        faceWidget.setGeometry(0,0,360,360);
        String image = getDialPath();
        Logger.info("AnalogUtilityDial", image);
        dialImage.setImage(imageLoader.load(image));
        faceWidget.add(dialImage);
        palette.addListener(this);
        complicationManager.addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        palette.removeListener(this);
        complicationManager.removeListener(this);
    }

    public void removeListener(DialListener listener) {
        listeners.remove(listener);
    }

    public final int getPaletteIndex() {
        // Turns the 0-based palette index into the 1-based number used in variant arithmetic, so
        // index 0 becomes 1.
        return this.palette.getSelectedIndex() +1;
    }

    public int getDialIndex() {
        return dialIndex;
    }
    @Override
    public void onColorChanged(int id, int old) {
        updateImage();
    }
}
