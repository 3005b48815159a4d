/*
 * Feeds a RecyclerView with App entries, each row showing a name, a version label, a preview image
 * and a logo loaded through Glide. setApps replaces the list and picks the decode sizes,
 * onCreateViewHolder inflates item_app, and onBindViewHolder fills the holder and wires its
 * listeners. Clicks go to the AppListener given at construction, while focus changes scale the row
 * up or back through focusStatus and normalStatus.
 */
package com.meltavia.dlstore.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.meltavia.dlstore.R;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;
import com.meltavia.dlstore.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {
    private List<App> mApps = new ArrayList<>();
    private Context mContext;
    /**
     * Default decode sizes for the preview and logo. setApps swaps them for smaller ones when the
     * shared override flag is on, and nothing sets them back later on the same adapter.
     */
    private int widthPreview = 800;
    private int heightPreview = 400;
    private int widthLogo = 320;
    private int heightLogo = 180;
    protected AppListener appListener;

    public AppAdapter(Context mContext, AppListener appListener) {
        this.mContext = mContext;
        this.appListener = appListener;
    }

    /**
     * Enlarges a focused row to 110% and raises it with translationZ 1 so it can draw above its
     * neighbours; normalStatus undoes both.
     */
    public void focusStatus(View v) {
        ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).translationZ(1).start();
    }

    @Override
    public int getItemCount() {
        // setApps stores whatever list it is given, so a null list counts as empty here.
        if (mApps != null) {
            return mApps.size();
        }
        return 0;
    }

    public void normalStatus(View v) {
        ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationZ(0).start();
    }

    public void setApps(List<App> apps) {
        // The sizes change before notifyDataSetChanged, so the rebind that follows already decodes
        // at 300x150 and 160x90 instead of 800x400 and 320x180.
        if (SharedPrefs.getInstance().isOverride()) {
            widthPreview = 300;
            heightPreview = 150;
            widthLogo = 160;
            heightLogo = 90;
        }
        mApps = apps;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        App app = mApps.get(position);

        holder.name.setText(app.name);
        holder.version.setText(mContext.getString(R.string.versionName) + " " + app.versionNameNew);

        // RGB_565 uses 2 bytes per pixel instead of 4, so an 800x400 preview decodes to about
        // 640,000 bytes. Only the first entry of the list built from app.preview is loaded.
        Glide.with(mContext)
                .load(Utils.stringToList(app.preview).get(0))
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(widthPreview, heightPreview))
                .into(holder.ivPreview);

        Glide.with(mContext).load(app.logo).apply(new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .override(widthLogo, heightLogo))
                .into(holder.ivIcon);

        // Listeners are set again on every bind and capture this position's app, so a recycled
        // holder reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appListener.onItemClick(app);
                holder.itemView.setFocusableInTouchMode(true);
            }
        });

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selecting the TextViews lets them scroll long text when their layout uses
                // marquee ellipsizing, and deselecting them stops it.
                if (hasFocus) {
                    focusStatus(v);
                    holder.name.setSelected(true);
                    holder.version.setSelected(true);
                } else {
                    holder.name.setSelected(false);
                    holder.version.setSelected(false);
                    normalStatus(v);
                }

            }
        });
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new AppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_app, parent, false));
    }

    public interface AppListener {
        void onItemClick(App item);

    }

    /**
     * Looks up the four views once per inflated row, so binding does not repeat the findViewById
     * calls.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivPreview;
        private final ImageView ivIcon;
        private final TextView name;
        private final TextView version;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name_app);
            version = itemView.findViewById(R.id.tv_versionName);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            ivIcon = itemView.findViewById(R.id.icon_app);
        }
    }
}
