/*
 * Binds a list of ad entries to rows of a grid or list. Each row is inflated from the layout
 * resource id given to the constructor and shows two things: an icon fetched over the network
 * through the shared Volley image loader, and an app-name label. Rows are recycled through a
 * holder stored as the view's tag.
 */
package photo.villa.editor.editorbubbles.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.AppController;
import photo.villa.editor.editordiamonds.R;

public class AdItemAdapter extends ArrayAdapter<AdItem> {

	Context context;
	private int layoutResId;
	ArrayList<AdItem> items = new ArrayList<AdItem>();

	public AdItemAdapter(Context context, int layoutResourceId,
			ArrayList<AdItem> items) {
		super(context, layoutResourceId, items);

		this.layoutResId = layoutResourceId;
		this.context = context;
		this.items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ViewHolder holder = null;

		if (row == null) {
			// The context must be an Activity, because casting any other Context here throws a
			// ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResId, parent, false);
			holder = new ViewHolder();
			holder.icon = (NetworkImageView) row
					.findViewById(R.id.appicon);
			holder.title = (TextView) row
					.findViewById(R.id.txt_grid_appname);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups on
			// later calls.
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Reads from the list passed to the constructor, so the position must be within that
		// list's size.
		AdItem ad = items.get(position);

		ImageLoader imageLoader = AppController.getInstance()
				.getImageLoader();
		holder.icon.setImageUrl(ad.getIconUrl(), imageLoader);
		holder.title.setText(ad.getAppName());

		return row;

	}

	private class ViewHolder {
		NetworkImageView icon;
		TextView title;
	}

}
