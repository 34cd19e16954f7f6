// Stand-in for the Android support library's RecyclerView: a scrolling row that holds one item view per
// adapter position, made by the adapter's onCreateViewHolder/onBindViewHolder and made again on notifyDataSetChanged.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class RecyclerView extends FrameLayout {
    public static final int HORIZONTAL = 0;

    private LayoutManager layoutManager;
    private Adapter adapter;
    private HorizontalScrollView scroller;
    private LinearLayout items;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layoutItems();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        layoutItems();
    }

    public void scrollToPosition(int position) {
        if (items != null && position < items.getChildCount()) {
            View item = items.getChildAt(position);
            scroller.scrollTo(item.getLeft(), item.getTop());
        }
    }

    void layoutItems() {
        if (layoutManager == null || adapter == null) {
            return;
        }
        removeAllViews();
        // The row is always horizontal here, whatever layout manager is set, unlike the library,
        // where the layout manager decides.
        scroller = new HorizontalScrollView(getContext());
        items = new LinearLayout(getContext());
        scroller.addView(items);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Every position gets its own holder, made and bound at once, and all are rebuilt on each
        // notifyDataSetChanged, unlike the library, which binds only visible items and recycles
        // holders.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                items.addView(holder.itemView, new LinearLayout.LayoutParams((MarginLayoutParams) params));
            } else {
                items.addView(holder.itemView);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.layoutItems();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}
