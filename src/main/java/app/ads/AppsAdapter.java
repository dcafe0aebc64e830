/*
 * Binds a list of AppItem entries into RecyclerView rows. Each row shows an icon loaded with Glide
 * from MyApplication.appsUrl plus the item's icon path, a shortened name, a rating, an optional
 * download count and an action button. Installation is checked through PackageManager on every
 * bind, so the button label and click handler are chosen fresh each time. An app that is absent
 * gets Buy or Install with InstallClickListener, and one that is present gets Open with
 * OpenClickListener. Each listener receives the adapter and the row position.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galretra.development.MyApplication;
import com.oman27.wallpaperflagindia.R;

import java.util.ArrayList;
import java.util.List;

public final class AppsAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List<AppItem> items;
    public final String imageBaseUrl;
    public final PackageManager packageManager;

    public AppsAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        // The base URL is read once here, so later changes to MyApplication.appsUrl do not reach
        // this adapter.
        imageBaseUrl = MyApplication.appsUrl;
        packageManager = context.getPackageManager();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_apps, parent, false);
        return new AppsAdapter.AppViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppsAdapter.AppViewHolder appViewHolder = (AppsAdapter.AppViewHolder) holder;
        // An entry whose package name is this app's own is skipped entirely, and the row's views
        // are left as they were.
        if (!items.get(position).packageName.equals(context.getPackageName())) {
            Glide.with(context).load(Uri.parse(imageBaseUrl + items.get(position).icon)).into(appViewHolder.icon);
            // Names longer than 32 characters are cut to their first 29 plus "..", so a
            // 40-character name shows as 31 characters.
            if (items.get(position).appName.length() > 32) {
                appViewHolder.name.setText(items.get(position).appName.substring(0, 29) + "..");
            } else {
                appViewHolder.name.setText(items.get(position).appName);
            }
            float rating = (float) items.get(position).rating;
            appViewHolder.ratingBar.setRating(rating);
            // A download count of "0" or an empty string hides the view with GONE so it takes no
            // space; any other string is shown as given.
            if (items.get(position).totalDownload.equals("0") || items.get(position).totalDownload.equals("")) {
                appViewHolder.downloadCount.setText("");
                appViewHolder.downloadCount.setVisibility(View.GONE);
            } else {
                appViewHolder.downloadCount.setText(items.get(position).totalDownload);
                appViewHolder.downloadCount.setVisibility(View.VISIBLE);
            }

            boolean installed = false;
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means the package is present.
                packageManager.getPackageInfo(items.get(position).packageName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                // the app is not installed
            }
            if (!installed) {
                // The premium check ignores case, so "Premium" also gets Buy.
                if (items.get(position).type.equalsIgnoreCase("premium")) {
                    appViewHolder.installButton.setText("Buy");
                } else {
                    appViewHolder.installButton.setText("Install");
                }
                appViewHolder.installButton.setOnClickListener(new InstallClickListener(this, position));
            } else {
                appViewHolder.installButton.setText("Open");
                appViewHolder.installButton.setOnClickListener(new OpenClickListener(this, position));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five row views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder  {

        public final ImageView icon;
        public final TextView name;
        public final RatingBar ratingBar;
        public final Button installButton;
        public final TextView downloadCount;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iconApp);
            name = itemView.findViewById(R.id.appName);
            ratingBar = itemView.findViewById(R.id.rating_bar_App);
            installButton = itemView.findViewById(R.id.ctaApp);
            downloadCount = itemView.findViewById(R.id.total_download);
        }
    }
}
