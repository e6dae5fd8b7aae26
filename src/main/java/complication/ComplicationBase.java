/*
 * Abstract base that places a complication on the face and builds its fixed image layers. The
 * constructors record the screen side's bounds and size and the image paths; onCreate sizes the
 * root widget, creates bitmapLoader and stacks the background, the normal overlay and an optional
 * AOD overlay, each covering the whole root. Subclasses add their own widgets after calling
 * super.onCreate, so those are added after these layers. Ambient changes swap the overlays, and
 * setModeVisibility changes only the overlay for the current mode.
 */
package complication;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;

import app.complication.BitmapLoader;
import app.shortcut.ComplicationItem;
import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import config.ComplicationConfig;
import watchface.WatchfaceContext;
import quarinia.AnalogComplicationItem;
import logging.Logger;

import java.util.ArrayList;

public abstract class ComplicationBase extends ComplicationItem {
    public FaceWidget rootWidget;
    public ImageWidget backgroundWidget;
    public ImageWidget normalOverlay;
    public ImageWidget aodOverlay;
    public Rect bounds;
    public Size size;
    public String backgroundPath;
    public String normalOverlayPath;
    public String aodOverlayPath;
    public Bitmap backgroundBitmap;
    public Bitmap normalOverlayBitmap;
    public int widgetX;
    public int widgetY;
    public int widgetWidth;
    public int widgetHeight;
    public BitmapLoader bitmapLoader;
    public Bitmap aodOverlayBitmap;

    /**
     * This constructor leaves aodOverlayPath null, so no AOD overlay is built and the normal
     * overlay stays visible in ambient.
     */
    public ComplicationBase(WatchfaceContext watchfaceContext, AnalogComplicationItem.ScreenSide side,
                            String backgroundPath,
                            String normalOverlayPath, ComplicationConfig config) {
        super(watchfaceContext, "ComplicationBase", config);
        bounds = AnalogComplicationItem.getBounds(side);
        size = AnalogComplicationItem.getSize(side);
        Logger.info("ComplicationBase", "Width x Height: "+size.getWidth()+" x "+size.getHeight()+
                "(LEFT, TOP): ("+bounds.left+", "+bounds.top+")");
        this.normalOverlayPath = normalOverlayPath;
        this.backgroundPath = backgroundPath;
    }

    public ComplicationBase(WatchfaceContext watchfaceContext, AnalogComplicationItem.ScreenSide side,
                            String backgroundPath,
                            String normalOverlayPath,
                            String aodOverlayPath, ComplicationConfig config) {
        super(watchfaceContext, "ComplicationBase", config);
        bounds = AnalogComplicationItem.getBounds(side);
        size = AnalogComplicationItem.getSize(side);
        Logger.info("ComplicationBase", "Width x Height: "+size.getWidth() +"x"+size.getHeight()+
                "(LEFT, TOP): ("+bounds.left+", "+bounds.top+")");
        this.normalOverlayPath = normalOverlayPath;
        this.aodOverlayPath = aodOverlayPath;
        this.backgroundPath = backgroundPath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ComplicationBase", "onCreate");
        // The root takes the side's left/top and size; each layer below is set at (0, 0) with the
        // full width and height.
        widgetX = bounds.left;
        widgetY = bounds.top;
        widgetWidth = size.getWidth();
        widgetHeight = size.getHeight();
        rootWidget = getRootWidget();
        rootWidget.setGeometry(widgetX, widgetY, widgetWidth, widgetHeight);

        // bitmapLoader exists only from this point, so subclasses must call super.onCreate before
        // loading any bitmap.
        bitmapLoader = new BitmapLoader(context);

        // A null path skips that layer; FoodCalorieComplication passes null for the normal
        // overlay.
        if (backgroundPath != null) {
            backgroundWidget = new ImageWidget();
            backgroundWidget.setGeometry(0, 0, widgetWidth, widgetHeight);
            backgroundBitmap = bitmapLoader.load(backgroundPath);
            backgroundWidget.setImage(backgroundBitmap);
            rootWidget.add(backgroundWidget);
        }

        if (normalOverlayPath != null) {
            normalOverlay = new ImageWidget();
            normalOverlay.setGeometry(0, 0, widgetWidth, widgetHeight);
            normalOverlayBitmap = bitmapLoader.load(normalOverlayPath);
            normalOverlay.setImage(normalOverlayBitmap);
            rootWidget.add(normalOverlay);
        }

        // The AOD overlay starts hidden and is shown by onAmbientChanged.
        if (aodOverlayPath != null) {
            aodOverlay = new ImageWidget();
            aodOverlay.setGeometry(0, 0, widgetWidth, widgetHeight);
            aodOverlayBitmap = bitmapLoader.load(aodOverlayPath);
            aodOverlay.setImage(aodOverlayBitmap);
            aodOverlay.setVisible(false);
            rootWidget.add(aodOverlay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In AOD mode only the AOD overlay changes, otherwise only the normal one; a missing overlay
     * makes the call do nothing.
     */
    public void setModeVisibility(boolean visible) {
        if (isAodMode() && aodOverlay != null) {
            aodOverlay.setVisible(visible);
        }
        if (!isAodMode() && normalOverlay != null) {
            normalOverlay.setVisible(visible);
        }
    }

    @Override
    public void onAmbientChanged(boolean ambient, boolean visible, ArrayList<Animator> list) {
        super.onAmbientChanged(ambient, visible, list);
        // The normal overlay is hidden only when an AOD replacement exists. With both present,
        // ambient shows AOD and hides normal; with only a normal overlay, it stays shown.
        if (normalOverlay != null && aodOverlay != null) {
            normalOverlay.setVisible(!ambient);
        }
        if (aodOverlay != null) {
            aodOverlay.setVisible(ambient);
        }
    }
}
