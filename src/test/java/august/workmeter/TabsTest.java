/*
 * Checks the tabbed home screen under Robolectric: its two pages and their titles, the list row,
 * add button and about menu item that each start another screen, the title that follows the chosen
 * page, and the Back key that first closes the floating menu and only then finishes the activity.
 */
package august.workmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import august.workmeter.CARD.Read_Cards_new;
import august.workmeter.CARD.add_card;

import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void tabbedHome() {
        HomeTest.addCards(1);
        MainActivity_tabs activity = HomeTest.shown(Robolectric.buildActivity(MainActivity_tabs.class).setup().get());
        // Pops whatever activity start is already queued, so each later getNextStartedActivity
        // call returns the start caused by the step just before it.
        shadowOf(activity).getNextStartedActivity();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("TimeFlow", pager.getAdapter().getPageTitle(0));
        assertEquals("Favorite", pager.getAdapter().getPageTitle(1));

        ListView list = activity.findViewById(R.id.lv);
        // With one card added the list holds two rows, and clicking the row at position 1 opens
        // the card reader.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        assertEquals(Read_Cards_new.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(1, false);
        // Idling lets the page change reach the action bar, whose title then reads Favorite.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Favorite", ((TextView) activity.findViewById(R.id.tv_ab)).getText().toString());

        activity.findViewById(R.id.fab_add_card).performClick();
        assertEquals(add_card.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        assertEquals(about_app.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        FloatingActionMenu fam = activity.findViewById(R.id.fam_main);
        fam.open(false);
        HomeTest.settle();
        assertTrue(fam.isOpened());
        // With the menu open, the first Back closes it and keeps the activity; the second Back
        // finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        HomeTest.settle();
        assertFalse(activity.isFinishing());
        assertFalse(fam.isOpened());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
