/*
 * Reads the clicked row's package name and asks the system to show that app's store details, first
 * through a market link and, when no activity takes that link, through the store's web address.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galretra.development.AppsActivity;

/**
 * Opens the row's app in the store app, or its store web page when no store app handles market
 * links.
 */
public final class InstallClickListener implements View.OnClickListener {
    public final AppsAdapter adapter;
    public final int position;

    public InstallClickListener(AppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is looked up at click time, so the position given at construction must still
        // index the adapter's list then.
        String packageName = adapter.items.get(position).packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The store screen opens in a new task and drops out of history once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            AppsActivity.startActivityLogged(adapter.context, intent);
        } catch (ActivityNotFoundException e) {
            AppsActivity.startActivityLogged(adapter.context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
