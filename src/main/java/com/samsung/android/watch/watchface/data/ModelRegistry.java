package com.samsung.android.watch.watchface.data;

import android.content.Context;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;
import util.DumpPrinter;

/**
 * The one place models are made and shared. Each model is created through ModelFactory on first
 * request and shared by every caller asking for the same type and key; the key is also the
 * model's name. The face forwards its visibility, ambient mode, locale and frame time here, and
 * a model created later starts in the face's current visibility and ambient state.
 */
public class ModelRegistry {
    private static final String TAG = "ModelRegistry";
    public static final String DEFAULT_KEY = "default";

    private static ModelRegistry instance;

    public Context context;
    public final Map<ModelType, Map<String, Model>> models = new EnumMap<>(ModelType.class);
    public boolean resumed = false;
    public boolean ambient = false;

    public static void init(Context context) {
        getInstance().context = context;
    }

    public static ModelRegistry getInstance() {
        if (instance == null) {
            instance = new ModelRegistry();
        }
        return instance;
    }

    public Model getModel(ModelType type) {
        return getModel(type, DEFAULT_KEY);
    }

    /**
     * A model may ask for another one from its own onCreate (PreviewTimeModel does), so the new
     * model is stored only once its creation is finished.
     */
    public Model getModel(ModelType type, String key) {
        Map<String, Model> byKey = models.get(type);
        Model model = byKey != null ? byKey.get(key) : null;
        if (model == null) {
            model = ModelFactory.createModel(type, context, key);
            if (model == null) {
                Logger.warn(TAG, "no model for type[" + type + "]");
                return null;
            }
            models.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(key, model);
            if (ambient) {
                model.setAmbient(true);
            }
            if (resumed) {
                model.markVisible();
            }
        }
        return model;
    }

    public void updateTime(long timestamp, boolean sendsHandshake) {
        Map<String, Model> byKey = models.get(ModelType.TIME);
        if (byKey != null) {
            for (Model model : new ArrayList<>(byKey.values())) {
                ((TimeModel) model).updateTime(timestamp, sendsHandshake);
            }
        }
    }

    public void resume() {
        resumed = true;
        for (Model model : allModels()) {
            model.markVisible();
        }
    }

    public void pause() {
        resumed = false;
        for (Model model : allModels()) {
            model.markInvisible();
        }
    }

    public void setAmbient(boolean isAmbient) {
        ambient = isAmbient;
        for (Model model : allModels()) {
            model.setAmbient(isAmbient);
        }
    }

    public void onLocaleChanged() {
        for (Model model : allModels()) {
            model.refresh();
        }
    }

    /**
     * Destroys every model that no live face still listens to; the next request creates a fresh one.
     * A destroyed model may release the last listener of another (PreviewTimeModel's on TimeModel),
     * so the pass repeats until nothing more is destroyed.
     */
    public void reset() {
        boolean destroyed = true;
        while (destroyed) {
            destroyed = false;
            for (Map.Entry<ModelType, Map<String, Model>> entry : models.entrySet()) {
                for (Model model : new ArrayList<>(entry.getValue().values())) {
                    if (!model.hasListeners()) {
                        entry.getValue().values().remove(model);
                        ModelFactory.destroyModel(entry.getKey(), model);
                        destroyed = true;
                    }
                }
            }
        }
    }

    public void dump(PrintWriter out) {
        DumpPrinter printer = new DumpPrinter(out);
        printer.println("ModelRegistry: resumed:" + resumed + " ambient:" + ambient);
        printer.indent();
        for (Map.Entry<ModelType, Map<String, Model>> entry : models.entrySet()) {
            for (Model model : entry.getValue().values()) {
                printer.println("type:" + entry.getKey());
                printer.indent();
                model.dump(printer);
                printer.unindent();
            }
        }
        printer.unindent();
    }

    /**
     * A copy, so a model created or destroyed from a callback does not disturb the loop.
     */
    private List<Model> allModels() {
        List<Model> all = new ArrayList<>();
        for (Map<String, Model> byKey : models.values()) {
            all.addAll(byKey.values());
        }
        return all;
    }
}
