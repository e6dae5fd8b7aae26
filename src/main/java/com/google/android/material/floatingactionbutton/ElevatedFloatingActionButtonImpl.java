package valvovex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import o4.b_2;

/**
 * Floating action button implementation that animates elevation and translation on the z axis
 * through a {@link StateListAnimator}.
 */
public class ElevatedFloatingActionButtonImpl extends com.google.android.material.floatingactionbutton.a_2 {

    public ElevatedFloatingActionButtonImpl(FloatingActionButton view, p4.b_2 shadowViewDelegate) {
        super(view, shadowViewDelegate);
    }

    @Override
    public boolean I() {
        return false;
    }

    @Override
    public void Z() {}

    @Override
    public void A() {
        b0();
    }

    @Override
    public void y() {}

    @Override
    public void D(float stateListAnimatorHeight, float hoveredFocusedTranslationZ,
                               float pressedTranslationZ) {
        // StateListAnimator plays the first state whose set matches. F, paired with
        // pressedTranslationZ, is added first, so it takes precedence over G, H and I.
        StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator.addState(
                F, createElevationAnimator(stateListAnimatorHeight, pressedTranslationZ));
        stateListAnimator.addState(
                G, createElevationAnimator(stateListAnimatorHeight, hoveredFocusedTranslationZ));
        stateListAnimator.addState(
                H, createElevationAnimator(stateListAnimatorHeight, hoveredFocusedTranslationZ));
        stateListAnimator.addState(
                I, createElevationAnimator(stateListAnimatorHeight, hoveredFocusedTranslationZ));

        // The enabled state sets elevation at once, then eases translationZ back to 0 over 100 ms.
        // playSequentially keeps that order.
        AnimatorSet enabledAnimator = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(
                ObjectAnimator.ofFloat(x, "elevation", stateListAnimatorHeight)
                        .setDuration(0));
        animators.add(
                ObjectAnimator.ofFloat(x,  View.TRANSLATION_Z, 0f).setDuration(100));
        enabledAnimator.playSequentially(animators.toArray(new Animator[0]));
        enabledAnimator.setInterpolator(E);

        stateListAnimator.addState(J, enabledAnimator);

        // K is checked last, so it acts only when no earlier state matches. It drops both
        // elevation and translationZ to 0.
        stateListAnimator.addState(
                K, createElevationAnimator(0f, 0f));
        x.setStateListAnimator(stateListAnimator);

        if (V()) {
            b0();
        }
    }
    @Override
    public void r(Rect padding) {
        if (y.b()) {
            super.r(padding);
        }
        else if (!X()) {
            // Pads evenly on all sides. For example, j = 48 and a size of 40 give 4 per side. An
            // odd difference loses 1 pixel to integer division, and a size above j gives negative
            // padding.
            int minPadding = (j - x.getSizeDimension()) / 2;
            padding.set(minPadding, minPadding, minPadding, minPadding);
        } else {
            padding.set(0, 0, 0, 0);
        }
    }

    @Override
    public void C(int[] state) {}

    @Override
    public float m() {
        return x.getElevation();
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
                        ObjectAnimator.ofFloat(x, "elevation", elevation).setDuration(0))
                .with(
                        ObjectAnimator.ofFloat(x, View.TRANSLATION_Z, translationZ)
                                .setDuration(100));
        animator.setInterpolator(E);
        return animator;
    }
    @Override
    public void R(ColorStateList color) {
        // Only a RippleDrawable gets its color set here. Any other drawable falls back to the
        // superclass.
        if (c instanceof RippleDrawable) {
            ((RippleDrawable) c).setColor(b_2.a(color));
        } else {
            super.R(color);
        }
    }

    @Override
    public boolean V() {
        // True when y.b() holds or X() is false. r() uses the same split to choose its padding.
        return y.b() || !X();
    }
}
