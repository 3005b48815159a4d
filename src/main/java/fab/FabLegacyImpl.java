/*
 * Supplies elevation behaviour for a Material FloatingActionButton by overriding
 * FloatingActionButtonImpl hooks. On API 21, i sets elevation and translationZ directly from the
 * enabled, pressed, focused and hovered states. On other releases, j installs a StateListAnimator
 * that animates the same two properties instead. The padding rule in d and the choice in o to call
 * r() both depend on the k flag reached through t and on b combined with a negative size
 * dimension.
 */
package fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import java.util.ArrayList;

public final class FabLegacyImpl extends FloatingActionButtonImpl {

    public FabLegacyImpl(FloatingActionButton floatingActionButton, e3.b_2 delegate) {
        super(floatingActionButton, delegate);
    }

    /**
     * Reports the elevation currently set on s.
     */
    public float c() {
        return this.s.getElevation();
    }

    /**
     * When the k flag is set, the base class computes the padding. Otherwise all four sides get
     * the same padding: half the magnitude of a negative getSizeDimension() when b is true, for
     * example -40 gives 20, and 0 in every other case.
     */
    public void d(Rect rect) {
        if (((FloatingActionButton.b_2) this.t).this$0.k) {
            super.d(rect);
        } else {
            int padding = 0;
            if (this.b && this.s.getSizeDimension() < 0) {
                padding = (0 - this.s.getSizeDimension()) / 2;
            }
            rect.set(padding, padding, padding, padding);
        }
    }

    public void g() {
    }

    /**
     * Delegates straight to r().
     */
    public void h() {
        r();
    }

    /**
     * Acts only on API 21; on other releases, j installs a StateListAnimator, so nothing is done
     * here.
     */
    public void i(int[] iArr) {
        float f;
        FloatingActionButton view;
        if (Build.VERSION.SDK_INT == 21) {
            if (this.s.isEnabled()) {
                this.s.setElevation(d);
                // Pressed returns early with translationZ f; focused or hovered uses e; an enabled
                // idle button falls to 0.
                if (this.s.isPressed()) {
                    this.s.setTranslationZ(this.f);
                    return;
                } else if (this.s.isFocused() || this.s.isHovered()) {
                    view = this.s;
                    f = e;
                } else {
                    view = this.s;
                    f = 0.0f;
                }
            } else {
                // A disabled button loses both elevation and translationZ.
                this.s.setElevation(0.0f);
                view = this.s;
                f = 0.0f;
            }
            view.setTranslationZ(f);
        }
    }

    /**
     * In every state animator, f sets the elevation; f3 is the translationZ for state y and f2 for
     * states z, A and B.
     */
    public void j(float f, float f2, float f3) {
        int sdk = Build.VERSION.SDK_INT;
        // On API 21 no animator is built; the drawable state is only refreshed.
        if (sdk == 21) {
            this.s.refreshDrawableState();
        } else {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(FloatingActionButtonImpl.y, createElevationAnimator(f, f3));
            stateListAnimator.addState(FloatingActionButtonImpl.z, createElevationAnimator(f, f2));
            stateListAnimator.addState(FloatingActionButtonImpl.A, createElevationAnimator(f, f2));
            stateListAnimator.addState(FloatingActionButtonImpl.B, createElevationAnimator(f, f2));
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            // For state C, elevation jumps to f and translationZ then eases to 0 over 100 ms. On
            // API 22 to 24, an extra 100 ms step first holds translationZ at the value it had when
            // j ran.
            arrayList.add(ObjectAnimator.ofFloat(this.s, "elevation", new float[]{f}).setDuration(0));
            if (sdk >= 22 && sdk <= 24) {
                View view = this.s;
                arrayList.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, new float[]{view.getTranslationZ()}).setDuration(100));
            }
            arrayList.add(ObjectAnimator.ofFloat(this.s, View.TRANSLATION_Z, new float[]{0.0f}).setDuration(100));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(FloatingActionButtonImpl.x);
            stateListAnimator.addState(FloatingActionButtonImpl.C, animatorSet);
            // State D sets elevation to 0 at once and eases translationZ to 0.
            stateListAnimator.addState(FloatingActionButtonImpl.D, createElevationAnimator(0.0f, 0.0f));
            this.s.setStateListAnimator(stateListAnimator);
        }
        // r() runs only under the conditions reported by o().
        if (o()) {
            r();
        }
    }

    public void n() {
    }

    /**
     * True exactly when d either defers to the base class or applies the nonzero padding.
     */
    public boolean o() {
        return ((FloatingActionButton.b_2) this.t).this$0.k || (this.b && this.s.getSizeDimension() < 0);
    }

    public void q() {
    }

    /**
     * Elevation is set instantly (0 ms) while translationZ animates over 100 ms; both start
     * together under interpolator x.
     */
    public final Animator createElevationAnimator(float f, float f2) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this.s, "elevation", new float[]{f}).setDuration(0)).with(ObjectAnimator.ofFloat(this.s, View.TRANSLATION_Z, new float[]{f2}).setDuration(100));
        animatorSet.setInterpolator(FloatingActionButtonImpl.x);
        return animatorSet;
    }
}
