/*
 * Binds a list of AdsItem objects to grid cells, showing each item's app name as text and loading
 * its icon from a URL through the shared Volley ImageLoader held by AppController. Each cell view
 * is inflated once from the layout given to the constructor and then reused, with a ViewHolder
 * kept in the view's tag so the child lookups are not repeated.
 */
package photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils;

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

import photo.villa.editor.editordiamonds.R;

public class AdsGridAdapter extends ArrayAdapter<AdsItem> {

    Context context;
    ArrayList<AdsItem> items = new ArrayList<>();
    private int layoutResource;

    public AdsGridAdapter(Context context, int resource, ArrayList<AdsItem> items) {
        super(context, resource, items);
        this.layoutResource = resource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View view = convertview;
        ViewHolder holder = null;

        if (view == null) {
            // The cast requires the constructor's context to be an Activity; any other Context
            // throws ClassCastException here.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            view = layoutInflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            // The inflated layout must contain views with ids appicon and txt_grid_appname, or the
            // holder fields stay null and binding fails.
            holder.icon = (NetworkImageView) view.findViewById(R.id.appicon);
            holder.name = (TextView) view.findViewById(R.id.txt_grid_appname);
            // A recycled view comes back later as convertview, and its tag gives back these
            // children without another lookup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AdsItem item = items.get(position);

        // This depends on AppController being the running Application; getInstance returns null
        // until its onCreate has run.
        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        holder.icon.setImageUrl(item.getIconUrl(), mImageLoader);
        holder.name.setText(item.getAppName());

        return view;
    }


    private class ViewHolder {
        TextView name;
        NetworkImageView icon;
    }
}
