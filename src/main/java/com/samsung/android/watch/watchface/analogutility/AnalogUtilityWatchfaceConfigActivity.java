/*
 * Runs the edit screen for an analog face with three subdial complication slots. It builds the
 * live preview, the dial, color and complication categories, and the slot labels, all read from
 * the watchface field that initWatchfaceView creates. A tap on a slot arrives as a selection
 * string. The observer maps it to a slot id and label, ignores repeat taps for two seconds, and
 * opens the data source chooser. The chooser's future result is handled on the main executor,
 * which applies the chosen candidate to the preview and rewrites that slot's label. selectedSlot
 * and selectedLabel are fields that the observer writes and the chooser callback later reads.
 */
package com.samsung.android.watch.watchface.analogutility;

import static customize.CustomizeCategory.ChangeMode.CHANGE_CANDIDATE_BY_SCROLL;
import static customize.CustomizeCategory.ChangeMode.CHANGE_CANDIDATE_BY_TOUCH;
import static customize.ImageSpec.Effect.EFFECT_GETTING_DARKER;
import static customize.ImageSpec.Effect.EFFECT_NONE;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.wear.watchface.complications.ComplicationDataSourceInfo;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.editor.ChosenComplicationDataSource;

import com.samsung.android.watch.watchface.WatchfaceView;

import contract.ConfigContract;
import contract.LiveValue;
import contract.Observer;

import configui.BaseConfigActivity;

import customize.ColorOption;
import customize.CustomizeCategory;
import customize.ImageSpec;
import customize.OptionGroup;
import customize.OptionItem;
import customize.CustomizeItem;

import watchface2.WatchFaceBase;

import belnedor.AnalogWatchFace;

import app.complication.ColorUtils;

import app.complication2.ComplicationUtil;
import app.complication2.ComplicationIntents;

import config.ComplicationConfig;

import quarinia.AnalogComplicationItem;

import logging.Logger;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class AnalogUtilityWatchfaceConfigActivity extends BaseConfigActivity implements ConfigContract {
    private static final String TAG = "AnalogUtilityWatchfaceConfigActivity";
    /**
     * Set to true when a chooser launch begins and cleared by resetLaunchRunnable; while it is
     * true, further slot selections return early without opening a chooser.
     */
    public boolean startActivityCalled = false;

    /**
     * Position name of the most recently selected slot, reset to empty on every selection; the
     * chooser callback uses it as the prefix of the slot label.
     */
    public String selectedLabel = "";

    // default or invalid slot
    public int selectedSlot = 0;

    /**
     * Posts the launch-flag reset to the main looper.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // Allows the data source chooser to be opened again after the delay
    public Runnable resetLaunchRunnable = new Runnable() {
        @Override
        public void run() {
            startActivityCalled = false;
        }
    };

    @Override
    public void initWatchfaceView() {
        super.initWatchfaceView();
        // The face is built from the customization config with a callback that redraws the preview
        // view whenever the face asks for it; create() runs before clipping is set and before the
        // view receives the face.
        watchface = new AnalogWatchFace(getHostContext(), ComplicationConfig.CUSTOMIZATION, this::invalidatePreview);
        watchface.create();
        watchface.setClipEnabled(true);
        watchfaceView.setWatchface(watchface);
    }

    private void invalidatePreview() {
        watchfaceView.invalidate();
    }

    @Override
    public void updateComplicationLabels() {
        super.updateComplicationLabels();
        // Each label is "position, name", where the name is looked up from the provider id the
        // face stores as the string override under the slot key.
        labelView.setLabel("complication-top", getString(R.string.comp_position_subdial_top) + ", " +
                ComplicationUtil.getComplicationName(getApplicationContext(),
                        watchface.getStringOverride("complication-top")));
        labelView.setLabel("complication-bottom", getString(R.string.comp_position_subdial_bottom) + ", " +
                ComplicationUtil.getComplicationName(getApplicationContext(),
                        watchface.getStringOverride("complication-bottom")));
        labelView.setLabel("complication-left", getString(R.string.comp_position_subdial_left) + ", " +
                ComplicationUtil.getComplicationName(getApplicationContext(),
                        watchface.getStringOverride("complication-left")));
    }

    @Override
    public void observeComplicationSelection() {
        super.observeComplicationSelection();

        selectionSource.getSelection().observeValue(this, new Observer<String>() {
            @Override
            public void onChanged(LiveValue<String> s) {
                if (s == null) {
                    return;
                }

                String selection = s.getValue();
                Logger.debug(TAG, "onChanged: s = [" + selection + "]");
                if (selection == null) {
                    return;
                }

                // Cleared before matching so that a selection which is not one of the three slot
                // keys leaves slot 0 and is dropped by the check below.
                selectedSlot = 0;
                selectedLabel = "";

                // Slot ids 1001, 1002 and 1003 stand for top, bottom and left; the same id is
                // passed to the chooser, and 1003 gets special handling when no candidate comes
                // back.
                if (selection.equals("complication-top")) {
                    selectedLabel = getString(R.string.comp_position_subdial_top);
                    selectedSlot = 1001;
                } else if (selection.equals("complication-bottom")) {
                    selectedSlot = 1002;
                    selectedLabel = getString(R.string.comp_position_subdial_bottom);
                } else if (selection.equals("complication-left")) {
                    selectedSlot = 1003;
                    selectedLabel = getString(R.string.comp_position_subdial_left);
                }

                if (selectedSlot == 0) {
                    return;
                }

                // The first tap sets the flag and schedules the reset 2000 ms later, so a second
                // tap at 500 ms is ignored and one at 2500 ms opens the chooser again; the reset
                // is timed and does not wait for the chooser to close.
                if (!startActivityCalled) {
                    startActivityCalled = true;
                    mainHandler.postDelayed(resetLaunchRunnable, 2_000);
                } else {
                    Logger.debug(TAG, "startActivity already called!! ignored!!");
                    return;
                }

                // buildArguments may return null, in which case no provider id is added.
                Bundle arguments = buildArguments(selectedSlot);
                if (arguments != null) {
                    String providerId = watchface.getStringOverride(selection);
                    arguments.putString("com.samsung.android.watch.watchface.SELECTED_PROVIDER_ID", providerId);
                }
                // The chooser result arrives through this future; the listener is registered with
                // the main executor, so its label and preview updates run on the main thread.
                ListenableFuture<ChosenComplicationDataSource> pending =
                        editorSession.openComplicationDataSourceChooser(selectedSlot);
                pending.addListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The listener runs only after the future completes, so get() returns
                            // at once; interruption or failure is caught below and only printed,
                            // leaving the face unchanged.
                            ChosenComplicationDataSource dataSource = pending.get();
                            if (dataSource == null) {
                                Logger.debug(TAG, "chosenComplicationDataSource is null!!");
                                return;
                            }
                            int slotId = dataSource.getComplicationSlotId();
                            Logger.debug(TAG, "getComplicationSlotId:" + slotId);


                            ComplicationDataSourceInfo complicationDataSourceInfo = dataSource.getComplicationDataSourceInfo();
                            if (complicationDataSourceInfo != null) {
                                Logger.debug(TAG, "complicationDataSourceInfo:" +
                                        complicationDataSourceInfo.toString());
                            } else {
                                Logger.debug(TAG, "complicationDataSourceInfo is null!!");
                            }
                            Bundle extras = dataSource.getExtras();
                            // selectedSlot is read from the field at this point, so it reflects
                            // the latest selection rather than the one that opened this chooser; a
                            // later non-slot selection has set it to 0, and the result is then
                            // dropped.
                            if (selectedSlot == 0) {
                                return;
                            }

                            // The candidate comes from the chooser's extras; null means the extras
                            // carry no selected private complication.
                            String selectedCandidate = ComplicationIntents.getSelectedPrivateComplication(extras);
                            if (selectedCandidate == null) {
                                // For top or bottom a null candidate leaves the slot as it was,
                                // while a null on the left slot becomes "none" below and is
                                // applied like any other candidate.
                                if (selectedSlot != 1003) {
                                /*
                                * selectedCandidate is null. If selected complication is left on
                                * slot(slot 1003), we will make it NONE
                                * else return
                                * */
                                    Logger.info(TAG, "run: selectedCandidate is null!");
                                    return;
                                }
                                // Change for left complication: null to none
                                Logger.debug(TAG, "Change for left complication: null to none");
                                selectedCandidate = "none";

                            }

                            // selection is the key captured from this tap, so the candidate goes
                            // to the slot that opened the chooser; the label keeps the same
                            // "position, name" form that updateComplicationLabels uses.
                            watchface.onSamplerEntry(selection, selectedCandidate);
                            labelView.setLabel(selection, selectedLabel + ", " +
                                    ComplicationUtil.getComplicationName(getApplicationContext(),
                                            selectedCandidate));

                        } catch (InterruptedException | ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }, getMainExecutor());
            }
        });
    }

    @Override
    public void buildCustomizeCategories() {
        ArrayList<CustomizeItem> items = new ArrayList<>();
        items.add(new OptionItem.Builder("dial_1", "dial_1").build());
        items.add(new OptionItem.Builder("dial_2", "dial_2").build());
        OptionGroup options = new OptionGroup.Builder("dial", getString(R.string.index), items).build();
        // The initial choice comes from the face's default values: index 0 for the dial and index
        // 1 for the color.
        options.setSelectedIndex(watchface.getDefaultValue(0));
        CustomizeCategory category = new CustomizeCategory.Builder(options)
                .setKey("dial")
                .setTitle(getString(R.string.index))
                .setFocusResource(new ImageSpec(-1, EFFECT_NONE, new int[]{R.drawable.focus_dial_01}))
                .setNormalResource(new ImageSpec(-1, EFFECT_NONE, new int[]{R.drawable.dummy}))
                .setEditResource(new ImageSpec(-1, EFFECT_GETTING_DARKER, new int[]{R.drawable.focus_dial_myphoto_edit_dim}))
                .setChangeMode(CHANGE_CANDIDATE_BY_SCROLL)
                .build();
        categories.add(category);

        items.clear();
        items.add(new OptionItem.Builder("color_1", "yellow").build());
        items.add(new OptionItem.Builder("color_2", "red").build());
        items.add(new OptionItem.Builder("color_3", "blue").build());
        // The three color items make up the candidate list, while the swatches shown for the
        // category come separately from buildColorOptions.
        options = new OptionGroup.Builder("color", getString(R.string.color), items).setDescription("color description").build();
        options.setSelectedIndex(watchface.getDefaultValue(1));
        category = new CustomizeCategory.Builder(options)
                .setKey("color")
                .setTitle(getString(R.string.color))
                .setFocusResource(new ImageSpec(-1, EFFECT_NONE, new int[]{R.drawable.focus_dial_01}))
                .setNormalResource(new ImageSpec(-1, EFFECT_NONE, new int[]{R.drawable.dummy}))
                .setEditResource(new ImageSpec(-1, EFFECT_GETTING_DARKER, new int[]{R.drawable.focus_dial_myphoto_edit_dim}))
                .setChangeMode(CHANGE_CANDIDATE_BY_SCROLL)
                .setColors(buildColorOptions())
                .build();
        categories.add(category);



        items.clear();
        // Each complication group holds a single enabled item keyed by its slot key. Its bounds
        // come from COMPLICATION_BOUNDS at 0, 1 and 2 for top, bottom and left, and selected index
        // 0 is that single item.
        items.add(new OptionItem.Builder("complication-top", getString(R.string.comp_position_subdial_top))
                .setEnabled(true)
                .setKey("complication-top")
                .setIcon(R.drawable.dummy)
                .build());
        OptionGroup top = new OptionGroup.Builder("complication-top", getString(R.string.comp_position_subdial_top), items)
                .setBounds(AnalogComplicationItem.COMPLICATION_BOUNDS[0])
                .build();
        top.setSelectedIndex(0);

        items.clear();
        items.add(new OptionItem.Builder("complication-bottom", getString(R.string.comp_position_subdial_bottom))
                .setEnabled(true)
                .setKey("complication-bottom")
                .setIcon(R.drawable.dummy)
                .build());
        OptionGroup bottom = new OptionGroup.Builder("complication-bottom", getString(R.string.comp_position_subdial_bottom), items)
                .setBounds(AnalogComplicationItem.COMPLICATION_BOUNDS[1])
                .build();
        bottom.setSelectedIndex(0);

        items.clear();
        items.add(new OptionItem.Builder("complication-left", getString(R.string.comp_position_subdial_left))
                .setEnabled(true)
                .setKey("complication-left")
                .setIcon(R.drawable.dummy)
                .build());
        OptionGroup left = new OptionGroup.Builder("complication-left", getString(R.string.comp_position_subdial_left), items)
                .setBounds(AnalogComplicationItem.COMPLICATION_BOUNDS[2])
                .build();
        left.setSelectedIndex(0);



        // The three slot groups form one category changed by touch; the focus and edit image
        // arrays list top, bottom and left in the same order as the groups.
        category = new CustomizeCategory.Builder(top, bottom, left)
                .setKey("complication")
                .setTitle(getString(R.string.complication))
                .setFocusResource(new ImageSpec(-1, R.dimen.view_size_width_154, EFFECT_NONE, new int[]{R.drawable.focus_color_analog_utility_top, R.drawable.focus_color_analog_utility_bottom, R.drawable.focus_color_analog_utility_left}))
                .setNormalResource(new ImageSpec(-1, R.dimen.view_size_width_154, EFFECT_NONE, new int[]{R.drawable.watch_customize_analog_utility_all}))
                .setEditResource(new ImageSpec(-1, R.dimen.view_size_width_154, EFFECT_GETTING_DARKER, new int[]{R.drawable.watch_customize_analog_utility_top, R.drawable.watch_customize_analog_utility_bottom, R.drawable.watch_customize_analog_utility_left}))
                .setChangeMode(CHANGE_CANDIDATE_BY_TOUCH)
                .setWidthResource(R.dimen.view_size_width_154)
                .build();
        categories.add(category);

        items.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public WatchfaceView getWatchfaceView() {
        return watchfaceView;
    }

    /**
     * Makes one option for each integer in the color array resource, converted to a hex string by
     * ColorUtils, and every option shares the same selection drawable; an empty array gives an
     * empty list.
     */
    public final ArrayList<ColorOption> buildColorOptions() {
        ArrayList<ColorOption> watchColors = new ArrayList<>();
        int[] colors = getApplicationContext().getResources().getIntArray(
                R.array.analog_utility_colors);

        for (int i : colors) {
            String color = ColorUtils.toHex(i);
            watchColors.add(new ColorOption(
                    R.drawable.customize_common_select_color, color));
        }

        return watchColors;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPrepareUi() {
        super.onPrepareUi();
    }

    @Override
    public void applyComplicationData(Map<Integer, ComplicationData> complicationDatas) {
        for (Map.Entry<Integer, ComplicationData> entry : complicationDatas.entrySet()) {
            Integer id = entry.getKey();
            ComplicationData data = entry.getValue();
            Logger.debug("AnalogUtilityWatchfaceConfigActivity", "key:" + id +
                    " data:" + data.toString());
            watchface.onExtraData(id, data);
        }
    }

    @Override
    public WatchFaceBase getWatchfaceConfig() {
        return watchface;
    }
}
