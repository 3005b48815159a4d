/*
 * Click handler for a MainActivity view; each click builds a new DialogAbout from the activity and
 * its packageInfoHomeTV, then shows it.
 */
package app.ui.handlers;

import android.view.View;

import com.meltavia.dlstore.ui.MainActivity;

import com.meltavia.dlstore.dialog.DialogAbout;

public final class AboutClickListener implements View.OnClickListener {

  private final MainActivity activity;

  public AboutClickListener (MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick (View v)
  {
    new DialogAbout(activity, activity.packageInfoHomeTV).show();
  }
}
