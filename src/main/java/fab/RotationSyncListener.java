/*
 * Before each draw, compares the rotation of s with the impl's m field and, only when they differ,
 * stores the new value and calls q(), so the impl reacts once per rotation change.
 */
package fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

public final class RotationSyncListener implements ViewTreeObserver.OnPreDrawListener {
    public final FloatingActionButtonImpl fab;

    public RotationSyncListener(FloatingActionButtonImpl impl) {
        this.fab = impl;
    }

    @Override
    public boolean onPreDraw() {
        FloatingActionButtonImpl impl = this.fab;
        float rotation = impl.s.getRotation();
        if (impl.m != rotation) {
            impl.m = rotation;
            impl.q();
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
