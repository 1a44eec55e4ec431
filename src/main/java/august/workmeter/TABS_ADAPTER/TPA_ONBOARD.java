/*
 * Pager adapter for four onboarding pages. Position 0 to 3 maps to OnBoardFrag1 to OnBoardFrag4,
 * and each page title is the position plus one, as text. getCount comes from the length of the
 * titles array, so the array and the switch cases must change together.
 */
package august.workmeter.TABS_ADAPTER;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import august.workmeter.OnBoard.OnBoardFrag1;
import august.workmeter.OnBoard.OnBoardFrag2;
import august.workmeter.OnBoard.OnBoardFrag3;
import august.workmeter.OnBoard.OnBoardFrag4;

public class TPA_ONBOARD extends FragmentPagerAdapter {

    private final String[] TITLES = { "1", "2", "3","4"};
    @Override
    public CharSequence getPageTitle(int position) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
    @Override
    public int getCount() {
        return TITLES.length;
    }

    public TPA_ONBOARD(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {

        switch (index) {
            case 0:
                return new OnBoardFrag1();
            case 1:
                return new OnBoardFrag2();
            case 2:
                return new OnBoardFrag3();
            case 3:
                return new OnBoardFrag4();
        }

        // Reached only for an index above 3, which the pager does not ask for while getCount
        // returns 4.
        return null;
    }

}
