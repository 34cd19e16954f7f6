/*
 * Plain data holder for one ad entry (app name, package name, icon URL), each field defaulting to
 * an empty string rather than null, plus one static list shared across the process.
 */
package photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdsItem {

    public static ArrayList<AdsItem> items = new ArrayList<AdsItem>();
    String appName = "";
    String packageName = "";
    String iconUrl = "";

    public static ArrayList<AdsItem> getItems() {
        return items;
    }

    public static void setItems(ArrayList<AdsItem> items) {
        // The list reference is replaced, not copied, so later changes to the caller's list show
        // up through getItems.
        AdsItem.items = items;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
