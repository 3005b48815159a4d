/*
 * Binds a list of image URLs to preview cells. Each cell loads its URL with Glide, centre-cropped
 * and without animation, and gets the listeners that make it focusable on click and scale it on
 * focus. A null list is reported as zero items.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.meltavia.dlstore.R;

import java.util.List;

public final class PreviewAdapter extends RecyclerView.Adapter {
  /**
   * The field is public and replaceable, so code that assigns a new list must notify the adapter
   * itself.
   */
  public List<String> items;
  public Context context;


  public final class PreviewHolder extends RecyclerView.ViewHolder {
    public final ImageView previewImage;

    public PreviewHolder(View itemView) {
      super(itemView);
      previewImage = itemView.findViewById(R.id.iv_Preview);
    }
  }

  public PreviewAdapter(Context context, List<String> items) {
    this.context = context;
    this.items = items;
    // This runs before the adapter is attached to any RecyclerView, so there are no observers to
    // notify yet.
    notifyDataSetChanged();
  }

  @Override
  public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View view = layoutInflater.inflate(R.layout.item_preview, parent, false);
    return new PreviewHolder(view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PreviewHolder previewHolder = (PreviewHolder) holder;
    // Positions are only requested below getItemCount, which returns 0 for a null list, so this
    // call is not reached when the list is null.
    final String image = items.get(position);
    Glide.with(context)
            .load(image)
            .apply(new RequestOptions().centerCrop().dontAnimate().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
            .into(previewHolder.previewImage);
    // New listeners are created on every bind, replacing those left over from the holder's
    // previous position.
    previewHolder.itemView.setOnClickListener(new FocusableClickListener(previewHolder));
    previewHolder.itemView.setOnFocusChangeListener(new FocusScaleListener(this));
  }

  @Override
  public final int getItemCount() {
    return items != null ? items.size() : 0;
  }
}
