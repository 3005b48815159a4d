package app.ui.handlers;

import android.view.View;

import animation.ViewAnimation;
import animation.ViewAnimator;

public final class FocusScaleListener implements android.view.View.OnFocusChangeListener {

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
      ViewAnimator animator = ViewAnimation.animate(view);
      animator.scaleX(1.1f);
      animator.scaleY(1.1f);
      animator.translationZ(1.0f);
      animator.start();
    } else
    {
      ViewAnimator animator = ViewAnimation.animate(view);
      animator.scaleX(1.0f);
      animator.scaleY(1.0f);
      animator.translationZ(0.0f);
      animator.start();
    }
  }
}
