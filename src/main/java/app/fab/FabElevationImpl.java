/*
 * Drives a floating action button's shadow through the platform elevation and translationZ
 * properties. onElevationsChanged installs a StateListAnimator with one animator per interaction
 * state, then refreshes padding when shouldAddPadding allows. Padding comes from the superclass
 * when compat padding is on, or is an inset that grows the button to the minimum touch target.
 * Rotation, drawable-state, ripple and jump callbacks do nothing.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import drawing.shadow.ShadowViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * FAB 5.0 阴影实现
 */
public class FabElevationImpl extends FloatingActionButtonImpl {

    public FabElevationImpl(FloatingActionButton fab, ShadowViewDelegate shadowDrawableWrapper) {
        super(fab, shadowDrawableWrapper);
    }

    @Override
    public float getElevation() {
        return view.getElevation();
    }

    @Override
    public void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        int sdkVersion = Build.VERSION.SDK_INT;
        StateListAnimator stateListAnimator = new StateListAnimator();

        // StateListAnimator uses the first state set that matches. Pressed must therefore be added
        // before the hover and focus sets, and the plain enabled set after all of them.
        stateListAnimator.addState(FloatingActionButtonImpl.PRESSED_ENABLED_STATE_SET, createElevationAnimator(elevation, pressedTranslationZ));
        stateListAnimator.addState(FloatingActionButtonImpl.HOVERED_FOCUSED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(FloatingActionButtonImpl.FOCUSED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator.addState(FloatingActionButtonImpl.HOVERED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));

        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // The resting enabled animation plays in sequence: elevation snaps at once. On API 24 and
        // below, a 100 ms step then holds the current translationZ. Finally translationZ eases to
        // 0 over 100 ms.
        animators.add(
                ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));

        if (sdkVersion <= 24) {
            animators.add(
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, view.getTranslationZ())
                            .setDuration(100L));
        }

        animators.add(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0).setDuration(100L));

        set.playSequentially(animators.toArray(new Animator[0]));
        set.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        stateListAnimator.addState(FloatingActionButtonImpl.ENABLED_STATE_SET, set);
        // With no matching state, both elevation and translationZ drop to 0.
        stateListAnimator.addState(FloatingActionButtonImpl.EMPTY_STATE_SET, createElevationAnimator(0, 0));

        view.setStateListAnimator(stateListAnimator);

        if (shouldAddPadding()) {
            updatePadding();
        }
    }

    @Override
    public void updateFromViewRotation() {

    }

    @Override
    public void getPadding(Rect padding) {
        // With compat padding the superclass decides. When bounds are expanded for accessibility,
        // no inset is needed and the padding is zeroed.
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            super.getPadding(padding);
        } else if (!shouldExpandBoundsForA11y()) {
            // Half the shortfall from the minimum touch target on each side; with a size dimension
            // of 40 and a 48 touch target this gives an inset of 4.
            int offset = (minTouchTargetSize - view.getSizeDimension()) / 2;
            padding.set(offset, offset, offset, offset);
        } else {
            padding.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawableStateChanged(int[] state) {

    }

    @Override
    public void setRippleColor(ColorStateList rippleColor) {

    }

    @Override
    public void onCompatShadowChanged() {
        updatePadding();
    }

    @Override
    public boolean shouldAddPadding() {
        // True in exactly the two cases where getPadding can produce a nonzero inset.
        return shadowViewDelegate.isCompatPaddingEnabled() || !shouldExpandBoundsForA11y();
    }

    @Override
    public void jumpDrawableToCurrentState() {
        // No-op
    }

    /**
     * Builds one state's animator, in which elevation is set instantly and translationZ animates
     * to the target over 100 ms at the same time.
     */
    public final Animator createElevationAnimator(
            float elevation,
            float translationZ) {
        AnimatorSet set = new AnimatorSet();
        set.play(
                ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ).setDuration(100L));
        set.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        return set;
    }
}
