/*
 * Shows a media play or pause control: a full-size icon and a localized title over the base
 * class's background. onCreate reads the playback state from the media controller model, lets
 * updateIcon choose the icon and the next action, and then listens for playback-state events,
 * which refresh mPlaybackState and the icon. A tap sends nextAction to the controller, or shows a
 * toast when the controller is not active. Ambient changes swap between the normal and AOD icon
 * sets, and locale changes rebuild the title.
 */
package complication;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.icu.util.ULocale;
import android.widget.Toast;

import com.samsung.android.watch.watchface.analogutility.R;
import com.samsung.android.watch.watchface.data.DataListener;
import com.samsung.android.watch.watchface.data.DataTypeKey;
import com.samsung.android.watch.watchface.data.DataValue;
import com.samsung.android.watch.watchface.data.EventType;
import com.samsung.android.watch.watchface.data.MediaControllerModel;
import com.samsung.android.watch.watchface.data.MediaControllerModel.MediaAction;
import com.samsung.android.watch.watchface.data.MediaControllerModel.MediaPlaybackState;
import com.samsung.android.watch.watchface.data.Model;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;
import com.samsung.android.watch.watchface.widget.TextWidget.Align;
import config.ComplicationConfig;
import logging.Logger;
import richtext.node.FontLoader;
import richtext.node.NodeLayout;
import quarinia.AnalogComplicationItem.ComplicationSize;
import quarinia.AnalogComplicationItem.ScreenSide;
import watchface.WatchfaceContext;

import java.util.ArrayList;

public class MusicComplication extends ComplicationBase implements DataListener {

    private static final String TAG = "ComplicationMusic";
    /**
     * Index 0 holds the play image and index 1 the pause image. Normal files are prefixed with
     * complications/music/, and AOD files with complications/ because their names already carry
     * aod/.
     */
    private static String[] iconFiles = {"n01_com_music_play.png", "n01_com_music_pause.png", "n01_com_music_play_pause.png"};
    private static String[] aodIconFiles = {"aod/aod_n01_com_music_play.png", "aod/aod_n01_com_music_pause.png", "aod/aod_n01_com_music_play_pause.png"};
    private MediaControllerModel mediaController;
    /**
     * The action a tap sends. updateIcon keeps it opposite to the current playback state, so it
     * matches the icon on screen.
     */
    private MediaAction nextAction;
    /**
     * Raw value from MediaPlaybackState.getState(); updateIcon compares it against PLAYING.
     */
    private int mPlaybackState;

    private Bitmap iconBitmap;
    private ImageWidget icon;

    private TextWidget titleText;

    private final Context context;

    private int iconX, iconY;
    private int iconWidth, iconHeight;

    private int titleX, titleY;
    private int titleWidth, titleHeight;
    private int titleFontSize;

    public MusicComplication(WatchfaceContext watchfaceContext, ScreenSide side, ComplicationSize size, ComplicationConfig config) {
        // Background image only, with no gauge image.
        super(watchfaceContext, side, "complications/n01_com_bg.png", null, config);

        context = watchfaceContext;
        // Defaults that hold until onCreate reads the real state from the controller.
        nextAction = MediaAction.PLAY;
        mPlaybackState = MediaPlaybackState.PAUSED.getState();

        // The icon fills the whole 120 by 120 area, and the title box from x 15 to 105 is centred
        // horizontally near the top.
        iconX = 0;
        iconY = 0;
        iconWidth = 120;
        iconHeight = 120;

        titleX = 15;
        titleY = 31;
        titleWidth = 90;
        titleHeight = 25;
        titleFontSize = 20;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug(TAG, "onCreate");

        mediaController = (MediaControllerModel) ModelRegistry.getInstance().getModel(ModelType.MEDIACONTROLLER);
        // Paired with releaseIfNormal in onDestroy, using the same config.
        Model.forwardIfNormal(mediaController, config);

        // create icon widget
        icon = new ImageWidget();
        icon.setGeometry(iconX, iconY, iconWidth, iconHeight);
        rootWidget.add(icon);

        // create title widget
        titleText = new TextWidget();
        titleText.setGeometry(titleX, titleY, titleWidth, titleHeight);
        titleText.setAlign(Align.CENTER);
        rootWidget.add(titleText);

        // Needs titleText to exist already, because it writes the title's text nodes.
        loadTitle();

        // update icon
        mPlaybackState = mediaController.getPlaybackStateValue();
        // Runs after the real state is read, so the constructor's PAUSED default is replaced
        // before the first icon is drawn.
        updateIcon();

        // Added after the icon widget exists, because every event ends in updateIcon, which writes
        // to it.
        mediaController.addListener(EventType.MEDIA_CONTROLLER_PLAYBACK_STATE, this);

        setTapAreaRectangle(rootWidget.getGeometry(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Model.releaseIfNormal(mediaController, config);
        mediaController.removeListener(EventType.MEDIA_CONTROLLER_PLAYBACK_STATE, this);
        // Cleared only after the listener is removed, so no further playback events reach this
        // object.
        mediaController = null;
    }

    @Override
    public void handleTap() {
        Logger.debug(TAG, "onTap => status: " + mPlaybackState);

        // An inactive controller receives no action; the user gets a short toast instead.
        if (!mediaController.isActive()) {
            Toast.makeText(context, context.getText(R.string.compl_data_unable_play), Toast.LENGTH_SHORT).show();
        } else {
            mediaController.sendAction(nextAction);
        }
    }

    @Override
    public void onDataChanged(DataTypeKey key, DataValue value) {
        Logger.debug(TAG, "Notify source: " + key.getName() + " value: " + value.getText());

        if (key.matches(EventType.MEDIA_CONTROLLER_PLAYBACK_STATE)) {
            mPlaybackState = mediaController.getPlaybackStateValue();
        }

        // Only playback-state events change mPlaybackState, but the icon is redrawn for any event
        // received.
        updateIcon();
    }

    public void updateIcon() {
        String iconPath;

        // Any state other than PLAYING counts as not playing. For example, playing outside AOD
        // loads complications/music/n01_com_music_pause.png and arms PAUSE, while paused in AOD
        // loads complications/aod/aod_n01_com_music_play.png and arms PLAY.
        if (mPlaybackState == MediaPlaybackState.PLAYING.getState()) {
            nextAction = MediaAction.PAUSE;
            iconPath = (isAodMode() ? ("complications/" + aodIconFiles[1]) : ("complications/music/" + iconFiles[1]));
        } else {
            nextAction = MediaAction.PLAY;
            iconPath = (isAodMode() ? ("complications/" + aodIconFiles[0]) : ("complications/music/" + iconFiles[0]));
        }

        // The bitmap is loaded again on every call rather than kept per state.
        iconBitmap = bitmapLoader.load(iconPath);
        icon.setImage(iconBitmap);
    }

    @Override
    public void onAmbientChanged(boolean ambient, boolean visible, ArrayList<Animator> list) {
        super.onAmbientChanged(ambient, visible, list);

        // isAodMode decides which icon set updateIcon uses, so the icon is reloaded for the new
        // mode.
        updateIcon();
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();

        Logger.debug(TAG, "Locale changed to : " + ULocale.getDefault().getBaseName());

        // The title is a string resource, so it is rebuilt for the new locale.
        loadTitle();
    }

    private void loadTitle() {
        NodeLayout titleNode = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_regular.ttf"), titleFontSize)
                .pushColorName("#FFFFFF")
                .addText(context.getString(R.string.compl_name_music))
                .popColor()
                .popFont()
                .build();
        titleText.setTextNodes(titleNode);
    }
}
