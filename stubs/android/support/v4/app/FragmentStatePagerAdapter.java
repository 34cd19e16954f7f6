// Stand-in for the Android support library's FragmentStatePagerAdapter: each page is a fragment that the activity's
// FragmentManager attaches into the ViewPager while it is shown and removes when it is left.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragmentManager.fragmentManager.beginTransaction()
                .add(container.getId(), fragment)
                .commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.fragmentManager.beginTransaction()
                .remove((Fragment) object)
                .commitNowAllowingStateLoss();
    }
}
