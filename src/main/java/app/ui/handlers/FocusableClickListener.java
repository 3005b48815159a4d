/*
 * On click, makes the holder's item view focusable in touch mode, so that it can take focus and
 * FocusScaleListener can react.
 */
package app.ui.handlers;

import android.view.View;

public final class FocusableClickListener implements View.OnClickListener {

  private final PreviewAdapter.PreviewHolder holder;

  public FocusableClickListener (PreviewAdapter.PreviewHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public final void onClick (View v)
  {
    holder.itemView.setFocusableInTouchMode(true);
  }
}
