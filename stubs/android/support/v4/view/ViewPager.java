// Stand-in for the Android support library's ViewPager: shows the adapter's current page, pages by a horizontal
// swipe or setCurrentItem, tells its listeners of the selected page and rebuilds on notifyDataSetChanged.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int curItem;
    private Object curPage;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            destroyCurrentPage();
            this.adapter.viewPager = null;
        }
        this.adapter = adapter;
        adapter.viewPager = this;
        curItem = 0;
        showCurrentPage();
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == curItem && curPage != null) {
            return;
        }
        int oldItem = curItem;
        destroyCurrentPage();
        curItem = item;
        showCurrentPage();
        if (curItem != oldItem) {
            dispatchPageSelected();
        }
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    void dataSetChanged() {
        int count = adapter.getCount();
        if (curPage != null && curItem < count && adapter.getItemPosition(curPage) == PagerAdapter.POSITION_UNCHANGED) {
            return;
        }
        int oldItem = curItem;
        destroyCurrentPage();
        curItem = Math.max(0, Math.min(curItem, count - 1));
        showCurrentPage();
        if (curItem != oldItem) {
            dispatchPageSelected();
        }
    }

    private void showCurrentPage() {
        if (curItem < adapter.getCount()) {
            // Only the current page is instantiated here, unlike the support library's ViewPager,
            // which also keeps the neighbouring offscreen pages.
            curPage = adapter.instantiateItem(this, curItem);
        }
    }

    private void destroyCurrentPage() {
        if (curPage != null) {
            adapter.destroyItem(this, curItem, curPage);
            curPage = null;
        }
    }

    private void dispatchPageSelected() {
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(curItem);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getX() - downX) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && adapter != null) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                // A swipe past the touch slop changes the page at once, with no animation, and
                // onPageScrolled and onPageScrollStateChanged are never called, unlike the
                // library, which drags, settles and reports scroll states.
                setCurrentItem(dx < 0 ? curItem + 1 : curItem - 1);
            }
        }
        return true;
    }
}
