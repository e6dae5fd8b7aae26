/*
 * Shows the weekday and day of month and redraws them on a day or weekday event, a palette
 * notification, or a change of dial index. Dial index 0 selects one right-aligned line such as
 * "MON 5" in a light font. Any other index selects two centered fields in thin fonts, the weekday
 * above and the number below. onCreate builds the widgets, registers with the time model, palette
 * and dial, and draws once; onDestroy removes those registrations. In the normal state the date
 * comes from the live time model, otherwise from the preview model.
 */
package belnedor;

import richtext.node.FontLoader;
import richtext.node.NodeLayout;

import com.samsung.android.watch.watchface.data.DataListener;
import com.samsung.android.watch.watchface.data.DataTypeKey;
import com.samsung.android.watch.watchface.data.DataValue;
import com.samsung.android.watch.watchface.data.EventType;
import com.samsung.android.watch.watchface.data.Model;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.data.PreviewTimeModel;
import com.samsung.android.watch.watchface.data.TimeModel;
import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;

import app.shortcut.ComplicationItem;
import config.ComplicationConfig;
import watchface.WatchfaceContext;
import logging.Logger;

public class DayDateComplication extends ComplicationItem implements DataListener, ColorPalette.ColorListener, Dial.DialListener {
    /**
     * Slot 0 is empty so that weekday values 1 to 7 index Sunday to Saturday directly;
     * getDayOfWeek takes the value modulo 8 so the index stays inside this eight-entry table.
     */
    public static final String[] DAY_NAMES = { "", "SUN", "MON", "TUE",  "WED", "THU", "FRI", "SAT"};

    public final ColorPalette palette;
    public final Dial dial;

    public TextWidget combinedText ;
    public TextWidget weekdayText ;
    public TextWidget dateText;

    public quarinia.ComplicationBounds combinedBounds;
    public quarinia.ComplicationBounds weekdayBounds;
    public quarinia.ComplicationBounds dateBounds;

    public FaceWidget faceWidget;

    public TimeModel timeSource;
    public PreviewTimeModel previewSource;

    public DayDateComplication(WatchfaceContext owner, ColorPalette palette, Dial dial, ComplicationConfig type) {
        super(owner, "AnalogUtilityComplicationDayDate", type);
        this.palette = palette;
        this.dial = dial;
    }

    @Override
    public void onCreate() {
        Logger.info("AnalogUtilityComplicationDayDate", "Creating");
        // The fifth bounds value is the font size the text is built with.
        combinedBounds = new quarinia.ComplicationBounds(238, 166, 86, 36, 24);
        // The weekday field (y 154, height 27) sits directly above the date field (y 183), both 46
        // wide at x 283. The combined field at x 238, 86 wide, covers roughly the same area, so
        // only one layout may be visible at a time.
        weekdayBounds = new quarinia.ComplicationBounds(283, 154, 46, 27, 18);
        dateBounds = new quarinia.ComplicationBounds(283, 183, 46, 27, 20);
        faceWidget = getRootWidget();
        faceWidget.setGeometry(0, 0, 360, 360);
        combinedText = new TextWidget();
        combinedText.setGeometry(combinedBounds.getX(), combinedBounds.getY(), combinedBounds.getWidth(), combinedBounds.getHeight());
        combinedText.setAlign(TextWidget.Align.RIGHT);
        faceWidget.add(combinedText);
        weekdayText = new TextWidget();
        weekdayText.setGeometry(weekdayBounds.getX(), weekdayBounds.getY(), weekdayBounds.getWidth(), weekdayBounds.getHeight());
        weekdayText.setAlign(TextWidget.Align.CENTER);
        faceWidget.add(weekdayText);
        dateText = new TextWidget();
        dateText.setGeometry(dateBounds.getX(), dateBounds.getY(), dateBounds.getWidth(), dateBounds.getHeight());
        dateText.setAlign(TextWidget.Align.CENTER);
        faceWidget.add(dateText);
        timeSource = (TimeModel) ModelRegistry.getInstance().getModel(ModelType.TIME);
        previewSource = (PreviewTimeModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_TIME);
        previewSource.register();
        Model.forwardIfNormal(timeSource, config);
        timeSource.addListener(EventType.DAY_OF_WEEK, this);
        timeSource.addListener(EventType.DAY, this);
        palette.addListener(this);
        dial.addListener(this);
        // Draws once at creation so text is shown before the first day event arrives.
        updateText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dial.removeListener(this);
        palette.removeListener(this);
        Model.releaseIfNormal(timeSource, config);
        timeSource.removeListener(EventType.DAY_OF_WEEK, this);
        timeSource.removeListener(EventType.DAY, this);
        previewSource.unregister();
    }

    @Override
    public void onDataChanged(DataTypeKey source, DataValue value) {
        Logger.info("AnalogUtilityComplicationDayDate", "notify source:" + source.getName() + ", value: " + value.getValue());
        // Outside the normal state, live time events are ignored and the preview text already
        // drawn stays.
        if (!isNormalState()) {
            Logger.info("AnalogUtilityComplicationDayDate", "Target != Normal, abort!");
        } else {
            updateText();
        }
    }

    @Override
    public void onDialChanged(int n, int o) {
        // The dial notifies even when set to its current index; equal values skip the redraw.
        if (n != o) updateText();
    }

    @Override
    public void onColorChanged(int id, int old) {
        updateText();
    }

    public void updateText() {
        Logger.info("AnalogUtilityComplicationDayDate", getDayOfWeek() + " " + DAY_NAMES[getDayOfWeek()] + " " + getDayOfMonth());
        // Index 0 shows the combined field and hides the two others; any other index does the
        // reverse, so after each call exactly one layout is visible.
        if (dial.getDialIndex() == 0) {
            // The text color is always the first day-date color, not the selected palette color,
            // so a palette notification redraws the text with the same color.
            NodeLayout text = new NodeLayout.Builder().pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_light.ttf"), combinedBounds.getFontSize())
                    .pushColor(palette.getDefaultDayDateColor())
                    .addText(DAY_NAMES[getDayOfWeek()] + " " + getDayOfMonth()).popColor()
                    .popFont()
                    .build();
            combinedText.setTextNodes(text);
            combinedText.setVisible(true);
            weekdayText.setVisible(false);
            dateText.setVisible(false);
        } else {
            NodeLayout weekday = new NodeLayout.Builder().pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_thin.ttf"), weekdayBounds.getFontSize())
                    .pushColor(palette.getDefaultDayDateColor())
                    .addText(DAY_NAMES[getDayOfWeek()]).popColor()
                    .popFont()
                    .build();
            NodeLayout date = new NodeLayout.Builder().pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_one_num_thin.ttf"), dateBounds.getFontSize())
                    .pushColor(palette.getDefaultDayDateColor())
                    .addText(Integer.toString(getDayOfMonth())).popColor()
                    .popFont()
                    .build();
            weekdayText.setTextNodes(weekday);
            dateText.setTextNodes(date);
            combinedText.setVisible(false);
            weekdayText.setVisible(true);
            dateText.setVisible(true);
        }
    }

    public final int getDayOfMonth() {
        // The normal state reads the live day of month; any other state reads the preview model's
        // fixed day.
        return isNormalState()?timeSource.getDayOfMonth():previewSource.getFixedDay();
    }

    public final int getDayOfWeek() {
        // Values 0 to 7 pass unchanged; a larger value wraps, for example 9 becomes 1 (SUN).
        return (isNormalState()?timeSource.getDayOfWeek():previewSource.getDayOfWeek())%8;
    }
}
