/*
 * Click handler for MainActivity that opens a fresh DialogInputBoard, bound to the activity's
 * searchApp, each time the view is clicked.
 */
package app.ui.handlers;

import android.view.View;

import com.meltavia.dlstore.ui.MainActivity;

import com.meltavia.dlstore.dialog.DialogInputBoard;

public final class SearchKeyboardClickListener implements View.OnClickListener {

  private final MainActivity activity;

  public SearchKeyboardClickListener (MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick (View v)
  {
    new DialogInputBoard(activity, activity.searchApp).show();
  }
}
