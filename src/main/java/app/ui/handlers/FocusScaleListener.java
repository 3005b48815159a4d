/*
 * Animates a view to 110% scale and lifts it by one unit of translationZ when it gains focus. When
 * it loses focus, the view is animated back to normal size and zero elevation.
 */
package app.ui.handlers;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public final class FocusScaleListener implements View.OnFocusChangeListener {

  private final PreviewAdapter adapter;

  public FocusScaleListener (PreviewAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onFocusChange (View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
      animator.scaleX(1.1f);
      animator.scaleY(1.1f);
      // The raised translationZ draws the enlarged item above its siblings, so the scaled item is
      // not hidden behind its neighbours.
      animator.translationZ(1.0f);
      animator.start();
    } else
    {
      ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
      animator.scaleX(1.0f);
      animator.scaleY(1.0f);
      animator.translationZ(0.0f);
      animator.start();
    }
  }
}
