package app.ui.handlers;

import android.view.View;

import com.meltavia.dlstore.ui.MainActivity;

import dialogs.KeyboardDialog;

public final class RootDialogClickListener implements View.OnClickListener {

  private final MainActivity activity;

  public RootDialogClickListener (MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick (View v)
  {
    new KeyboardDialog(activity, activity.searchBox).show();
  }
}
