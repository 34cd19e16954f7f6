/*
 * Holds one advertised app's name, package name and icon URL, each starting as an empty string. A
 * static list, shared across the process, points at the list of whichever loader last parsed an
 * item.
 */
package photo.villa.editor.editorbubbles.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdItem {
	/**
	 * setItems assigns the reference it is given, so after a loader parses an item this field and
	 * that loader's adItems are the same list.
	 */
	public static ArrayList<AdItem> items = new ArrayList<AdItem>();
	String appName = "";
	String packageName = "";
	String iconUrl = "";

	public static ArrayList<AdItem> getItems() {
		return items;
	}

	public static void setItems(ArrayList<AdItem> items) {
		AdItem.items = items;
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
