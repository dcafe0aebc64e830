package app.ads;

import android.view.View;

import com.galretra.development.AppsActivity;

/**
 * Launches the row's installed app; an app with no launcher screen opens nothing.
 */
public final class OpenClickListener implements View.OnClickListener {
    public final AppsAdapter adapter;
    public final int position;

    public OpenClickListener(AppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // getLaunchIntentForPackage gives null when the package has no launcher activity or is not
        // installed; that null is passed on.
        AppsActivity.startActivityLogged(adapter.context,
                adapter.packageManager.getLaunchIntentForPackage(adapter.items.get(position).packageName));
    }
}
