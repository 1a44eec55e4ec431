package august.workmeter.TABS_ADAPTER;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import august.workmeter.Fragment1;

/**
 * Pager adapter for the two pages of the tabbed home screen. Both list the cards.
 */
public class TPA_MAIN extends FragmentPagerAdapter {

    // The same words as the strings app_name and ab_favorite that the header shows per page.
    private final String[] TITLES = { "TimeFlow", "Favorite"};
    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
    @Override
    public int getCount() {
        return TITLES.length;
    }

    public TPA_MAIN(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        return new Fragment1();
    }

}
