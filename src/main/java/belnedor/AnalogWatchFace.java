/*
 * Builds and runs an analog watch face: on initialize it loads a settings store, applies the
 * stored color, dial and three complication choices, then adds the dial, a day/date item, top,
 * bottom and left complication slots and the hands as drawable items. Later changes arrive through
 * onSettingsChanged or onSamplerEntry, which write the choice back to the store and push it to the
 * palette, dial or complication store. A slot item can swap itself out through
 * replaceComplication, which keeps the slot fields, slotList and the drawn items in step and keeps
 * the hands on top. Taps take two routes: the slot tap callback calls the slot's handleTap, while
 * dispatchTap only sends analytics.
 */
package belnedor;

import faceconfig.ResultFile;
import faceconfig.SettingsFiles;
import faceconfig.SettingsStore;

import android.util.Size;

import androidx.wear.watchface.ComplicationSlotsManager;
import androidx.wear.watchface.WatchFace;

import app.samsung.analytics.AnalyticsManager;

import app.shortcut.ComplicationItem;

import com.samsung.android.watch.watchface.data.ModelRegistry;

import java.util.ArrayList;
import java.util.List;

import config.ComplicationConfig;

import watchface.WatchfaceContext;

import item.BaseWatchItem;

import quarinia.AnalogComplicationItem;
import quarinia.ComplicationStore;

import watchface2.RedrawListener;
import watchface2.WatchFaceBase;

import logging.Logger;

public class AnalogWatchFace extends WatchFaceBase implements SettingsStore.ChangeListener {

    //region Fields
    public ColorPalette colorController;

    /**
     * The current slot item for each side. replaceComplication reassigns these, and the tap
     * callback reads them at tap time through the static getters, so a tap reaches whichever slot
     * is in place then.
     */
    public ComplicationItem topSlot;
    public ComplicationItem bottomSlot;
    public ComplicationItem leftSlot;

    /**
     * Holds the three current slot items. replaceComplication removes the old item and appends the
     * new one, so after a swap the order is no longer top, bottom, left.
     */
    public List<BaseWatchItem> slotList;
    /**
     * Per-side complication type, filled from the settings in onInitialize and updated on each
     * complication change; the same instance is handed to the dial and to each slot item.
     */
    public ComplicationStore complicationStates;

    /**
     * Added last in onInitialize and re-added by moveHandsToFront after every slot swap.
     */
    public HandsItem handsItem;
    //endregion

    public AnalogComplicationItem topComplication;
    public AnalogComplicationItem bottomComplication;
    public AnalogComplicationItem leftComplication;

    /**
     * Created in onInitialize; every settings read in this class goes through it, so the other
     * methods expect onInitialize to have run first.
     */
    public SettingsStore settings;
    public Dial dial;

    /** The name of the face's result file among the app's files, which the backup service copies too. */
    public static final String RESULT_FILE_NAME = "com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService_result.xml";

    //region static int

    static public int SCREEN_WIDTH = 360;
    /**
     * Both sizes are read once, in the constructor, to give the face its 360 by 360 size.
     */
    static public int SCREEN_HEIGHT = 360;
    //endregion

    //region Lifecycle Method few of them will be override
    public AnalogWatchFace(WatchfaceContext context, ComplicationConfig type, RedrawListener callback){
        super(context, new Size(SCREEN_WIDTH,SCREEN_HEIGHT),type,callback);


        // These three are created here rather than in onInitialize because onInitialize passes
        // them into the items it builds.
        slotList = new ArrayList<>();
        colorController = new ColorPalette(host);
        complicationStates = new ComplicationStore();
    }

    @Override
    public void onInitialize() {

        try {
            // With layout options the store is built from them alone. Otherwise it is built over
            // the settings file and the result file, enabled, and this face is registered to
            // receive onSettingsChanged. Both paths then load it.
            if(this.layoutOptions != null){
                this.settings = new SettingsStore(this.host,
                        SettingsFiles.resolve(this.host,"com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService_settings.xml"), this.layoutOptions);
            }else {
                this.settings = new SettingsStore(this.host,
                        SettingsFiles.resolve(this.host,"com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService_settings.xml"),
                        new ResultFile(this.host,RESULT_FILE_NAME));

                this.settings.setEnabled(true);
                this.settings.addListener(this);
            }
            this.settings.load();

        }catch (Exception e) {
            // A failure here is only logged; the reads below still use this.settings.
            logging.Logger.error("AnalogUtilityWatchface", e.getMessage());
        }

        // A setting is read in two steps: indexOfKey finds the key's position and valueAt returns
        // the int stored there, used here as the selected color index.
        int colorSelectedIndex = this.settings.indexOfKey("color");
        int colorSelected = this.settings.valueAt(colorSelectedIndex);
        Logger.debug("AnalogUtilityWatchface", "colorSelected:"+colorSelected);
        this.colorController.setSelectedIndex(colorSelected);

        //-------------------------------
        // Find default dial attributes
        //-------------------------------
        int defaultDial = this.settings.indexOfKey("dial");
        int defaultDialIndex = this.settings.valueAt(defaultDial);
        Logger.debug("AnalogUtilityWatchface", "dialSelected:"+defaultDialIndex);


        //-------------------------------
        // Find default complication configurations ( top )
        //-------------------------------
        String defaultSlotConfigTop = this.settings.getString("complication-top");
        Logger.debug("AnalogUtilityWatchface", "complicationTopSelected: "+defaultSlotConfigTop);
        // Each side's type is stored before the dial and slot items are built, so the store
        // already holds all three when it is passed to them.
        this.complicationStates.setComplicationType(AnalogComplicationItem.ScreenSide.TOP,defaultSlotConfigTop);

        //-------------------------------
        // Find default complication configurations ( bottom )
        //-------------------------------

        String defaultSlotConfigBottom = this.settings.getString("complication-bottom");
        Logger.debug("AnalogUtilityWatchface", "complicationBottomSelected: "+defaultSlotConfigBottom);
        this.complicationStates.setComplicationType(AnalogComplicationItem.ScreenSide.BOTTOM,defaultSlotConfigBottom);

        //-------------------------------
        // Find default complication configurations ( left )
        //-------------------------------
        String defaultSlotConfigLeft = this.settings.getString("complication-left");
        Logger.debug("AnalogUtilityWatchface", "complicationLeftSelected: "+defaultSlotConfigLeft);
        this.complicationStates.setComplicationType(AnalogComplicationItem.ScreenSide.LEFT,defaultSlotConfigLeft);


        // DIAL ======================================================================================================================================================================
        this.dial = new Dial(this.host, this.colorController, defaultDialIndex, this.complicationStates,defaultSlotConfigLeft);
        this.dial.init();
        // Items are added in draw order, dial first and hands last.
        this.addItem(this.dial);

        // Day / Date ============================================================================================================================================================================

        BaseWatchItem dayDate = new DayDateComplication(this.host, this.colorController, this.dial, instanceType);
        dayDate.init();
        this.addItem(dayDate);

        // Top ===================================================================================================================================================================================
        this.topComplication = new AnalogComplicationItem(this.host,this.complicationStates, AnalogComplicationItem.ScreenSide.TOP, (side,view) -> this.replaceComplication(side,view), this.colorController, instanceType);
        this.topComplication.init();
        // The item that is drawn and tapped is the one getComplication returns, not the
        // AnalogComplicationItem itself.
        this.topSlot = this.topComplication.getComplication();
        this.slotList.add(this.topSlot);
        this.addItem(this.topSlot);
        // =======================================================================================================================================================================================

        // Bottom ================================================================================================================================================================================
        this.bottomComplication = new AnalogComplicationItem(this.host,this.complicationStates, AnalogComplicationItem.ScreenSide.BOTTOM, (side,view) -> this.replaceComplication(side,view), this.colorController, instanceType);
        this.bottomComplication.init();
        this.bottomSlot = this.bottomComplication.getComplication();
        this.slotList.add(this.bottomSlot);
        this.addItem(this.bottomSlot);
        // =======================================================================================================================================================================================

        // Left ==================================================================================================================================================================================
        this.leftComplication = new AnalogComplicationItem(this.host,this.complicationStates, AnalogComplicationItem.ScreenSide.LEFT, (side,view) -> this.replaceComplication(side,view), this.colorController, instanceType);
        this.leftComplication.init();
        this.leftSlot = this.leftComplication.getComplication();
        this.slotList.add(this.leftSlot);
        this.addItem(this.leftSlot);
        // =======================================================================================================================================================================================

        this.handsItem = new HandsItem(this.host, this.colorController, instanceType);
        this.handsItem.init();
        this.addItem(this.handsItem);

        // Slot ids 1001, 1002 and 1003 map to top, bottom and left; any other id is only logged.
        // The slot is looked up at tap time, so a slot swapped in later still gets the tap.
        addRequest(new ComplicationSlotsManager.TapCallback() {
            @Override
            public void onComplicationSlotTapped(int slotId) {
                Logger.debug("AnalogUtilityWatchface", "onComplicationSlotTapped: i = [" + slotId + "]");

                switch (slotId) {
                    case 1001: {
                        AnalogWatchFace.getTopSlot(AnalogWatchFace.this).handleTap();
                        break;
                    }
                    case 1002: {
                        AnalogWatchFace.getBottomSlot(AnalogWatchFace.this).handleTap();
                        break;
                    }
                    case 1003:
                        AnalogWatchFace.getLeftSlot(AnalogWatchFace.this).handleTap();
                        break;
                }
            }
        });

        // At startup the three complication settings are reported with force true, so they skip
        // the allowed check that later changes go through.
        AnalyticsManager.sendScreenViewIfAllowed("DL008",instanceType);
        this.reportComplication(true,"complication-top","DLS0081");
        this.reportComplication(true,"complication-bottom","DLS0082");
        this.reportComplication(true,"complication-left","DLS0083");
    }

    @Override
    public void clearFaceItems(){
        super.clearFaceItems();
        // Detaching the listener and disabling the store stop further settings callbacks into a
        // cleared face; the shared model registry is reset as well.
        this.settings.removeListener(this);
        this.settings.setEnabled(false);
        ModelRegistry.getInstance().reset();
    }

    @Override
    public void onSettingsChanged(List<String> settings) {
        // Each changed key is read back from the store and passed on as if it had been chosen
        // directly. A value whose lower-case form ends in "none", such as "Top_None", is passed as
        // "none".
        for(String selection :settings) {
            String candidate = this.settings.getString(selection);

            if((candidate != null) &&  candidate.toLowerCase().endsWith("none")){
                candidate = "none";
            }
            this.onSamplerEntry(selection,candidate);
        }
    }


    @Override
    public void onSamplerEntry(String selection, String candidate){
        logging.Logger.debug("AnalogUtilityWatchface", "selected: " + selection + " " +candidate);
        // The same normalizing is repeated here, so a direct call gets the same form as one coming
        // from onSettingsChanged.
        if((candidate != null) && candidate.toLowerCase().endsWith("none")){
            candidate = "none";
        }

        boolean result;
        try{
            // A throwing select is logged and counted as false. The switch below runs either way,
            // so the face is updated from whatever the store holds afterwards.
            result = this.settings.select(selection,candidate);
        }catch (Exception e) {
            logging.Logger.error("AnalogUtilityWatchface", e.getMessage());
            result = false;
        }


        logging.Logger.debug("AnalogUtilityWatchface", "selection:" + selection +" candidate:" + candidate + " result : " + result);

        // The dial and color cases reread the stored index rather than parsing candidate; the
        // complication cases reread the stored string and report it with force false. Any other
        // key changes nothing.
        switch (selection){
            case "dial":
                int dialCandidateIndex= this.settings.indexOfKey("dial");
                int dialCandidate = this.settings.valueAt(dialCandidateIndex);
                this.dial.setDialIndex(dialCandidate);
               break;
            case "color":
                int colorCandidateIndex = this.settings.indexOfKey("color");
                int colorCandidate = this.settings.valueAt(colorCandidateIndex);
                this.colorController.setSelectedIndex(colorCandidate);
                break;
            case "complication-top":
                this.complicationStates.setComplicationType(AnalogComplicationItem.ScreenSide.TOP,this.settings.getString(selection));
                this.reportComplication(false,"complication-top","DLS0081");
                break;
            case "complication-bottom":
                this.complicationStates.setComplicationType(AnalogComplicationItem.ScreenSide.BOTTOM,this.settings.getString(selection));
                this.reportComplication(false,"complication-bottom","DLS0082");
                break;
            case "complication-left":
                this.complicationStates.setComplicationType(AnalogComplicationItem.ScreenSide.LEFT,this.settings.getString(selection));
                this.reportComplication(false,"complication-left","DLS0083");
                break;
        }
    }
    //endregion


    //region Complication Listener

    public interface ComplicationListener
    {
        void onSlotChanged(AnalogComplicationItem.ScreenSide side, ComplicationItem slot);
    }
    //endregion

    //region Complication Update Method
    // re-adds the hands item so it is drawn above the complications
    public final void moveHandsToFront(){
        // The hands are null until onInitialize builds them, so a swap before then only moves the
        // slot.
        if(this.handsItem != null){
            this.removeItem(this.handsItem);
            this.addItem(this.handsItem);
        }
    }


    public final void replaceComplication(AnalogComplicationItem.ScreenSide side, ComplicationItem view){
        Logger.debug("AnalogUtilityWatchface","update complication item " +side+ " / " + view );


        // For the swapped side, the old item leaves both slotList and the drawn items before the
        // new one is added to both. Without the removal, the old slot would still be drawn and
        // listed.
        switch (side){
            case TOP:
                this.slotList.remove(this.topSlot);
                this.removeItem(this.topSlot);
                this.topSlot = view;
                this.addItem(this.topSlot);
                this.slotList.add(this.topSlot);
                break;

            case BOTTOM:
                this.slotList.remove(this.bottomSlot);
                this.removeItem(this.bottomSlot);
                this.bottomSlot = view;
                this.addItem(this.bottomSlot);
                this.slotList.add(this.bottomSlot);
                break;

            case LEFT:
                this.slotList.remove(this.leftSlot);
                this.removeItem(this.leftSlot);
                this.leftSlot = view;
                this.addItem(this.leftSlot);
                this.slotList.add(this.leftSlot);
                break;
        }

        // The new slot was added last, so the hands are moved after it to stay on top.
        this.moveHandsToFront();
    }

    //endregion

    @Override
    public void onAmbientChanged(boolean isAoD) {
        super.onAmbientChanged(isAoD);
        // The palette learns of ambient mode after the base class has handled the change.
        this.colorController.setAodMode(isAoD);
    }

    //region Tab

    @Override
    public void dispatchTap(int type, int x, int y, long timestamp){
        super.dispatchTap(type,x,y,timestamp);

        // Only down taps on a NORMAL instance are counted. This path sends analytics only; the
        // slot's own tap handling arrives through onComplicationSlotTapped.
        if(type == WatchFace.TAP_DOWN && this.instanceType == ComplicationConfig.NORMAL){
            this.handleTouch(x,y);
        }
    }

    public final void handleTouch(int x, int y){
        // Slots are checked in the order 0, 1, 2 and the first hit wins, so where two areas
        // overlap the lower id is reported. At most one event is sent per tap, and a tap outside
        // all three sends none.
        if(isTouchInSlot(x,y,0)){
            AnalyticsManager.sendEvent("DL0081","DL008");
        }else if(isTouchInSlot(x,y,1)){
            AnalyticsManager.sendEvent("DL0082","DL008");
        }else if(isTouchInSlot(x,y,2)){
            AnalyticsManager.sendEvent("DL0083","DL008");
        }
    }

    // each slot's touch area spans 120 px from its corner on both axes
    public final boolean isTouchInSlot(int tappedX, int tappedY , int id){
        boolean isInSlot = false;
        // Ids outside 0 to 2 return false without touching the arrays. Both bounds are inclusive:
        // with a corner at x 40, the area covers x 40 through 160, which is 121 pixels.
        if(id>=0 && id <=2){
            isInSlot = 	(tappedX >= AnalogComplicationItem.ICON_SIZES[id] && tappedX <= AnalogComplicationItem.ICON_SIZES[id]+120 &&
            tappedY >= AnalogComplicationItem.ICON_OFFSETS[id] && tappedY <= AnalogComplicationItem.ICON_OFFSETS[id]+120);
        }

        return isInSlot;
    }
    //endregion

    /// @brief send the selected complication's setting status to analytics
    public final void reportComplication(Boolean force,String complication, String code){
        // The value reported is the string currently stored for the key, read fresh on each call.
        String item = this.settings.getString(complication);

        if(force){
            // With force true the status is sent whatever the instance type; with false,
            // updateSettingStatusIfAllowed decides using the instance type.
            AnalyticsManager.updateSettingStatus(code,item);
        }else{
            AnalyticsManager.updateSettingStatusIfAllowed(code,item, this.instanceType);
        }
    }

    //region getter functions
    public static ComplicationItem getTopSlot(AnalogWatchFace face){
        // Static so the anonymous tap callback can read the current slot; each getter returns the
        // field as it is at call time.
        return face.topSlot;
    }

    public static ComplicationItem getBottomSlot(AnalogWatchFace face){
        return face.bottomSlot;
    }

    public static ComplicationItem getLeftSlot(AnalogWatchFace face){
        return face.leftSlot;
    }
    //endregion

    //region Override Methods LocalSettingsHolder

    @Override
    public String getStringOverride(String key){
        // These three expose the settings store to the base class under its own method names and
        // only delegate.
        return this.settings.getString(key);
    }

    @Override
    public int getDefaultValue(int index) {
        return this.settings.valueAt(index);
    }

    @Override
    public SettingsStore getLayoutHolder() {
        return this.settings;
    }
    //endregion

    @Override
    public void onReload(){
        // Reload and resume are passed straight on to the store.
        this.settings.refresh();
    }

    @Override
    public void onPostResume(){
        this.settings.resume();
    }
}
