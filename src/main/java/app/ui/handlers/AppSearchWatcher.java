/*
 * Filters a fixed list of apps on every text change, matching the query as a case-insensitive
 * substring of each app name. The matches go to the activity, which rebuilds its category list
 * from them, and then the activity's adapter is refreshed.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.meltavia.dlstore.apps.App;
import com.meltavia.dlstore.category.CategoryAdapter;
import com.meltavia.dlstore.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AppSearchWatcher implements TextWatcher {

  private final MainActivity activity;
  private final List<App>  apps;

  public AppSearchWatcher (MainActivity activity, List<App> apps)
  {
    this.activity = activity;
    this.apps = apps;
  }

  /**
   * Only onTextChanged reacts to edits, so this callback and the one before it are left empty.
   */
  @Override
  public final void afterTextChanged (Editable editable)
  {
  }

  @Override
  public final void beforeTextChanged (CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged (CharSequence s, int start, int before, int count)
  {
    List<App> matches = new ArrayList<>();
    for (App app : this.apps)
    {
      // Locale.ROOT keeps the lowercasing independent of the device language. An empty query
      // matches every app, because contains("") is true.
      if (app.name.toLowerCase(Locale.ROOT).contains(s.toString().toLowerCase(Locale.ROOT)))
      {
        matches.add(app);
      }
    }
    CategoryAdapter adapter = this.activity.adapter;
    // The activity turns the flat match list into category entries before the adapter redraws.
    adapter.setApps(this.activity.createListCategoryApp(matches));
    adapter.notifyDataSetChanged();
  }
}
