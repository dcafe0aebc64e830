package app.ads;

/**
 * One of the maker's other apps, as AppsActivity reads it from the apps JSON.
 */
public final class AppItem {
    /**
     * Read by the install and open buttons of this app's row to pick the target package.
     */
    public final String packageName;
    public final String appName;
    public final String icon;
    public final double rating;
    /**
     * Kept as text, unlike rating, so no number parsing applies to it.
     */
    public final String totalDownload;
    public final String type;

    public AppItem(String packageName, String appName, String icon, double rating, String totalDownload, String type) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.rating = rating;
        this.totalDownload = totalDownload;
        this.type = type;
    }
}
