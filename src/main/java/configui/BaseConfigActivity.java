package configui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.editor.ListenableEditorSession;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.samsung.android.watch.watchface.WatchfaceView;
import com.samsung.android.watch.watchface.analogutility.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import contract.ConfigContract;
import contract.LiveValue;
import customize.ColorOption;
import customize.CustomizeCategory;
import customize.CustomizeItem;
import customize.ImageSpec;
import customize.OptionGroup;
import listadapter.TextItemAdapter;
import listdata.TextItem;
import logging.Logger;
import melvino.PaddingItemDecoration;
import watchface.WatchfaceContext;
import watchface2.WatchFaceBase;

/**
 * Base of a face's on-watch customize screen, which the Wear OS editor starts. It shows the face's
 * preview with the categories that the screen builds: their titles in a list, the current
 * category's image over the preview and the labels of its selected options. A tap on a title opens
 * that category. In a category that changes by scroll, a rotary scroll moves to the next or the
 * previous option and the face takes it; in one that changes by touch, a touch on a group's bounds
 * selects that group. The editor session gives the complication slots' chooser and preview data.
 * While the screen is open the face is in its preview state, and when the screen finishes the face
 * sends its saved selection to the companion.
 */
public abstract class BaseConfigActivity extends ComponentActivity implements ConfigContract {
    private static final String TAG = "BaseConfigActivity";

    /**
     * The key of the option group the user touched last.
     */
    public static class SelectionSource {
        private final LiveValue<String> selection = new LiveValue<>();

        public LiveValue<String> getSelection() {
            return selection;
        }
    }

    public WatchFaceBase watchface;
    public WatchfaceView watchfaceView;
    public LabelView labelView;
    public final SelectionSource selectionSource = new SelectionSource();
    public ListenableEditorSession editorSession;
    public final List<CustomizeCategory> categories = new ArrayList<>();

    private WatchfaceContext hostContext;
    private ImageView categoryImage;
    private ImageView colorView;
    private CustomizeCategory current;
    // The group in focus, or -1 while a category of several groups has none.
    private int currentGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customize);
        editorSession = ListenableEditorSession.createOnWatchEditorSession();
        initWatchfaceView();
        updateComplicationLabels();
        observeComplicationSelection();
        buildCustomizeCategories();
        onPrepareUi();
        ListenableFuture<Map<Integer, ComplicationData>> previewData = editorSession.getComplicationsPreviewData();
        previewData.addListener(() -> applyComplicationData(Futures.getUnchecked(previewData)), getMainExecutor());
    }

    /**
     * @return the context the preview face runs in; it has no instance id.
     */
    public WatchfaceContext getHostContext() {
        if (hostContext == null) {
            hostContext = new WatchfaceContext(this, null);
        }
        return hostContext;
    }

    /**
     * @return the chooser extras of the complication slot, which its chooser opens with, or null
     * for a slot the editor session doesn't have.
     */
    public Bundle buildArguments(int slot) {
        return editorSession.getConfigExtras(slot);
    }

    @Override
    public void initWatchfaceView() {
        watchfaceView = findViewById(R.id.watchface_view);
        labelView = findViewById(R.id.label_view);
    }

    @Override
    public void updateComplicationLabels() {
        // Do nothing
    }

    @Override
    public void observeComplicationSelection() {
        // Do nothing
    }

    @Override
    public void onPrepareUi() {
        categoryImage = findViewById(R.id.category_image);
        colorView = findViewById(R.id.color_view);
        RecyclerView categoryList = findViewById(R.id.category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        int padding = getResources().getDisplayMetrics().widthPixels / 4;
        categoryList.addItemDecoration(new PaddingItemDecoration(padding, padding, padding / 8));
        categoryList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(title -> showCategory(((TextItem) title.getTag()).getIndex()));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        TextItemAdapter adapter = new TextItemAdapter();
        List<TextItem> titles = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            titles.add(new TextItem(categories.get(i).key, 0, i, categories.get(i).title));
        }
        adapter.submitList(titles);
        categoryList.setAdapter(adapter);
        getWatchfaceView().setOnTouchListener(this::onPreviewTouch);
        showCategory(0);
    }

    private void showCategory(int index) {
        current = categories.get(index);
        currentGroup = current.groups.length == 1 ? 0 : -1;
        showImage(currentGroup < 0 ? current.normalResource : current.focusResource);
        showOptions();
    }

    /**
     * Shows the image of the group in focus, where the group stands on the face, or the
     * category's one image over the whole preview.
     */
    private void showImage(ImageSpec spec) {
        categoryImage.setImageResource(spec.images[Math.min(Math.max(currentGroup, 0), spec.images.length - 1)]);
        OptionGroup group = currentGroup >= 0 ? current.groups[currentGroup] : null;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (group != null && group.bounds != null) {
            float scale = (float) getWatchfaceView().getWidth() / getWatchfaceConfig().naturalSize.getWidth();
            params = new FrameLayout.LayoutParams(Math.round(group.bounds.width() * scale), Math.round(group.bounds.height() * scale));
            params.leftMargin = Math.round(group.bounds.left * scale);
            params.topMargin = Math.round(group.bounds.top * scale);
        }
        categoryImage.setLayoutParams(params);
        getWatchfaceView().setAlpha(spec.effect == ImageSpec.Effect.EFFECT_GETTING_DARKER ? 0.5f : 1f);
    }

    private void showOptions() {
        List<CustomizeItem> shown = new ArrayList<>();
        for (OptionGroup group : current.groups) {
            shown.add(group.items.get(group.selectedIndex));
        }
        labelView.show(shown);
        // A category with colours shows the swatch of its selected option.
        colorView.setVisibility(current.colors != null ? View.VISIBLE : View.GONE);
        if (current.colors != null) {
            ColorOption color = current.colors.get(current.groups[0].selectedIndex);
            colorView.setImageResource(color.drawableRes);
            colorView.setColorFilter(Color.parseColor(color.hex));
        }
    }

    private boolean onPreviewTouch(View view, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP
                || current.changeMode != CustomizeCategory.ChangeMode.CHANGE_CANDIDATE_BY_TOUCH) {
            return true;
        }
        float scale = (float) getWatchfaceConfig().naturalSize.getWidth() / view.getWidth();
        for (int i = 0; i < current.groups.length; i++) {
            OptionGroup group = current.groups[i];
            if (group.bounds != null && group.bounds.contains(Math.round(event.getX() * scale), Math.round(event.getY() * scale))) {
                currentGroup = i;
                showImage(current.editResource);
                selectionSource.getSelection().setValue(group.key);
                break;
            }
        }
        return true;
    }

    /**
     * A rotary scroll: clockwise (a negative value) moves to the next option.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_SCROLL
                || current.changeMode != CustomizeCategory.ChangeMode.CHANGE_CANDIDATE_BY_SCROLL) {
            return super.onGenericMotionEvent(event);
        }
        OptionGroup group = current.groups[0];
        int index = group.selectedIndex + (event.getAxisValue(MotionEvent.AXIS_SCROLL) < 0 ? 1 : -1);
        if (index >= 0 && index < group.items.size()) {
            group.setSelectedIndex(index);
            Logger.debug(TAG, "option " + group.key + ": " + group.items.get(index).id);
            getWatchfaceConfig().onSamplerEntry(group.key, group.items.get(index).id);
            showImage(current.editResource);
            showOptions();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getWatchfaceConfig().setPreview(true);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getWatchfaceConfig().onPostResume();
    }

    @Override
    public void onPause() {
        getWatchfaceConfig().setPreview(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (isFinishing()) {
            getWatchfaceConfig().sendSavedRequest();
        }
        getWatchfaceConfig().destroy();
        super.onDestroy();
    }
}
