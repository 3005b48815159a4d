/*
 * Wraps a target and a kind code in a Runnable; run picks one of three static calls by that code
 * and casts the target to the type the call expects.
 */
package androidx.profileinstaller;

import android.content.Context;

import androidx.constraintlayout.helper.widget.Carousel;

public final class d implements Runnable {
  public final int a;

  public final Object b;

  public d(Object target, int kind) {
    this.a = kind;
    this.b = target;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0:
        ProfileInstallerInitializer.b((Context)this.b);
        return;
      case 1:
        ProfileInstallerInitializer.a((Context)this.b);
        return;
      // Any kind but 0 or 1 lands here, so the target must then be a Carousel, or the cast throws
      // ClassCastException.
      default:
        Carousel.a((Carousel)this.b);
    }
  }
}
