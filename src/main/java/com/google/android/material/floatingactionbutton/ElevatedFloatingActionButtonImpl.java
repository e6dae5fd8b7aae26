package com.google.android.material.floatingactionbutton;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shadow.ShadowViewDelegate;

/**
 * Floating action button implementation that animates elevation and translation on the z axis
 * through a {@link StateListAnimator}.
 */
public class ElevatedFloatingActionButtonImpl extends FloatingActionButtonImpl {

    public ElevatedFloatingActionButtonImpl(FloatingActionButton view, ShadowViewDelegate shadowViewDelegate) {
        super(view, shadowViewDelegate);
    }

    @Override
    public boolean requirePreDrawListener() {
        return false;
    }

    @Override
    public void updateFromViewRotation() {}

    @Override
    public void onCompatShadowChanged() {
        updatePadding();
    }

    @Override
    public void jumpDrawableToCurrentState() {}

    @Override
    public void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ,
                               float pressedTranslationZ) {
        // StateListAnimator plays the first state whose set matches. PRESSED_ENABLED_STATE_SET,
        // paired with pressedTranslationZ, is added first, so it takes precedence over
        // HOVERED_FOCUSED_ENABLED_STATE_SET, FOCUSED_ENABLED_STATE_SET and HOVERED_ENABLED_STATE_SET.
        StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator.addState(
                PRESSED_ENABLED_STATE_SET, createElevationAnimator(elevation, pressedTranslationZ));
        stateListAnimator.addState(
                HOVERED_FOCUSED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(
                FOCUSED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(
                HOVERED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));

        // The enabled state sets elevation at once, then eases translationZ back to 0 over 100 ms.
        // playSequentially keeps that order.
        AnimatorSet enabledAnimator = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(
                ObjectAnimator.ofFloat(view, "elevation", elevation)
                        .setDuration(0));
        animators.add(
                ObjectAnimator.ofFloat(view,  View.TRANSLATION_Z, 0f).setDuration(ELEVATION_ANIM_DURATION));
        enabledAnimator.playSequentially(animators.toArray(new Animator[0]));
        enabledAnimator.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);

        stateListAnimator.addState(ENABLED_STATE_SET, enabledAnimator);

        // EMPTY_STATE_SET is checked last, so it acts only when no earlier state matches. It drops both
        // elevation and translationZ to 0.
        stateListAnimator.addState(
                EMPTY_STATE_SET, createElevationAnimator(0f, 0f));
        view.setStateListAnimator(stateListAnimator);

        if (shouldAddPadding()) {
            updatePadding();
        }
    }
    @Override
    public void getPadding(Rect padding) {
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            super.getPadding(padding);
        }
        else if (!shouldExpandBoundsForA11y()) {
            // Pads evenly on all sides. For example, minTouchTargetSize = 48 and a size of 40
            // give 4 per side. An odd difference loses 1 pixel to integer division, and a size
            // above minTouchTargetSize gives negative padding.
            int minPadding = (minTouchTargetSize - view.getSizeDimension()) / 2;
            padding.set(minPadding, minPadding, minPadding, minPadding);
        } else {
            padding.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawableStateChanged(int[] state) {}

    @Override
    public float getElevation() {
        return view.getElevation();
    }

    /**
     * Sets the elevation at once and animates the translation on the z axis.
     */
    public final Animator createElevationAnimator(float elevation, float translationZ) {
        // play().with() starts both animators together. The zero-duration elevation change lands
        // at once, while translationZ takes 100 ms.
        AnimatorSet animator = new AnimatorSet();
        animator
                .play(
                        ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
                .with(
                        ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ)
                                .setDuration(ELEVATION_ANIM_DURATION));
        animator.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        return animator;
    }
    @Override
    public void setRippleColor(ColorStateList color) {
        // Only a RippleDrawable gets its color set here. Any other drawable falls back to the
        // superclass.
        if (rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable) rippleDrawable).setColor(RippleUtils.sanitizeRippleDrawableColor(color));
        } else {
            super.setRippleColor(color);
        }
    }

    @Override
    public boolean shouldAddPadding() {
        // True when shadowViewDelegate.isCompatPaddingEnabled() holds or shouldExpandBoundsForA11y()
        // is false. getPadding() uses the same split to choose its padding.
        return shadowViewDelegate.isCompatPaddingEnabled() || !shouldExpandBoundsForA11y();
    }
}
