/*
 * Shows one row per CategoryApp, each with a title and a horizontal RecyclerView of its apps
 * driven by a fresh AppAdapter. MainActivity serves as both the Context and the click listener for
 * those nested adapters, so item clicks from every row reach it. setData stands apart from
 * binding: it queries the package manager for several installed packages and, depending on which
 * are present, finishes the activity or switches it to the fake home mode.
 */
package com.meltavia.dlstore.category;

import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.apps.AppAdapter;
import com.meltavia.dlstore.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private List<CategoryApp> mListCategory = new ArrayList<>();
    private MainActivity activity;

    public CategoryAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // setApps accepts null, which reads as an empty list.
        if (mListCategory != null) {
            return mListCategory.size();
        }
        return 0;
    }

    public void setApps(List<CategoryApp> categoryApps) {
        mListCategory = categoryApps;
        notifyDataSetChanged();
    }

    /**
     * Checks for several installed packages and may finish the activity or switch it to the fake
     * home mode. finish() does not return early, so every later check still runs. A failed lookup
     * resets packageInfo, so each check sees only its own package.
     */
    public void setData() {

        // getPackageInfo throws when the package is not installed. Catching any exception treats
        // the lookup as a miss, and the null start value covers this first check.
        PackageInfo packageInfo = null;
        try {
            // The first package name comes from a string resource rather than a literal.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getString(R.string.packageName), 0);
        } catch (Exception e) {
        }
        if (packageInfo != null) {
            activity.finish();
        }

        try {
            packageInfo = activity.getPackageManager().getPackageInfo("com.haki.tv.leanbacklauncher", 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            activity.finish();
        }

        try {
            packageInfo = activity.getPackageManager().getPackageInfo("com.example.drawer", 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            activity.finish();
        }

        try {
            packageInfo = activity.getPackageManager().getPackageInfo("com.xiaomi.haki", 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        // Unlike the other matches, this one keeps the activity running and only changes its mode.
        if (packageInfo != null) {
            activity.setHomeTVFake();
        }

        try {
            packageInfo = activity.getPackageManager().getPackageInfo("com.spocky.projengmenu", 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            // Derives a sibling package from this app's own name, e.g. "com.meltavia.dlstore"
            // becomes "com.meltavia.hometv". The activity finishes only if that package is
            // installed as well.
            String check = activity.getPackageName().replace("dlstore", "hometv");
            try {
                packageInfo = activity.getPackageManager().getPackageInfo(check, 0);
            } catch (Exception e) {
                packageInfo = null;
            }
            if (packageInfo != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.CategoryViewHolder holder, int position) {
        CategoryApp categoryApp = mListCategory.get(position);
        // A null entry is skipped, leaving the holder's views unchanged.
        if (categoryApp == null) return;

        holder.tvNameCategory.setText(categoryApp.getNameCategory());

        // Each bind builds a new layout manager and a new AppAdapter for the nested list, so a
        // recycled row never keeps the previous category's apps.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);

        holder.rv_Category.setLayoutManager(linearLayoutManager);

        // The activity is passed twice: as the Context for inflation and Glide, and as the
        // AppAdapter.AppListener that receives item clicks.
        AppAdapter appAdapter = new AppAdapter(activity, activity);

        appAdapter.setApps(categoryApp.getApps());

        holder.rv_Category.setAdapter(appAdapter);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvNameCategory;
        private final RecyclerView rv_Category;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNameCategory = itemView.findViewById(R.id.tv_Category);
            rv_Category = itemView.findViewById(R.id.rv_Category);
        }
    }

}
