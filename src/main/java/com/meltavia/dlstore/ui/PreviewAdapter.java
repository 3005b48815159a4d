/*
 * Displays a list of photo strings as images in a RecyclerView, loading each with Glide at full
 * original size with all disk caching on. Tapping an item builds and shows an Advertisement for
 * that item's photo string. Focus changes scale the item up or back down.
 */
package com.meltavia.dlstore.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.meltavia.dlstore.R;
import com.meltavia.dlstore.dialog.Advertisement;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.AppViewHolder>  {
    private List<String> photos = new ArrayList<>();
    private Context mContext;
    public PreviewAdapter(Context mContext, List<String> photos) {
        this.mContext = mContext;
        // The caller's list is kept by reference and replaces the empty default, so it may be
        // null.
        this.photos = photos;
        notifyDataSetChanged();
    }
    public class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPreview;
        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPreview=itemView.findViewById(R.id.iv_Preview);
        }
    }
    /**
     * Grows the view by 10% and lifts translationZ to 1 so it draws above its neighbours;
     * normalStatus reverts both.
     */
    public void focusStatus(View v){
        ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).translationZ(1).start();
    }
    public void normalStatus(View v){
        ViewCompat.animate(v).scaleX(1).scaleY(1).translationZ(0).start();
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero items, so nothing is shown instead of a crash.
        return photos!=null?photos.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull final AppViewHolder holder, int position) {
        String photo = photos.get(position);
        // SIZE_ORIGINAL makes Glide decode at the image's own pixel size rather than the
        // ImageView's size.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL);
        Glide.with(mContext)
                .load(photo)
                .apply(options)
                .into(holder.ivPreview);
        // Listeners are set on every bind, so a recycled view's click uses the photo captured for
        // its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Advertisement(mContext,photo,null).show();
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    focusStatus(v);
                }else {
                        normalStatus(v);
                    }
            }
        });
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent still
        // supplies its layout params.
        View mView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_preview, parent, false);
        return new AppViewHolder(mView);
    }

}
