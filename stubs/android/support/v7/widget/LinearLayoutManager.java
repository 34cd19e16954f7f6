// Stand-in for the Android support library's LinearLayoutManager: tells a RecyclerView to lay its items out in a
// horizontal row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    public void setOrientation(int orientation) {
    }
}
