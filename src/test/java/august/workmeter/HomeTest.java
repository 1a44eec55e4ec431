/*
 * Robolectric tests for the home screen: onboarding on first start, the card grid, the add-card
 * limit, opening and deleting cards, the side drawer and Back. Its static helpers are shared with
 * CardTest and RecordTest. shown makes an activity's window visible and lets frames follow the
 * clock, settle runs animations to their end, chooseDelete presses Delete in the last popup, and
 * toastText reads the last toast. Cards from addCards go straight into the database before the
 * activity that lists them is built.
 */
package august.workmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import august.workmeter.CARD.Read_Cards_new;
import august.workmeter.CARD.add_card;
import august.workmeter.OnBoard.OnBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Adds cards named Card 1 up to Card count on a connection of its own, which is closed
     * afterwards. With the seed card present, their ids start at 2.
     */
    static void addCards(int count) {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        for (int i = 1; i <= count; i++) {
            db.createNewCard("Card " + i, "description " + i, "tag" + i, "#d40000", null, "01.02.2026", null, "target " + i);
        }
        db.close();
    }

    /**
     * Robolectric leaves the window hidden from its views, where a phone's window manager shows it.
     * Frames then come at the frame rate as the clock runs, so animations end.
     */
    static <T extends Activity> T shown(T activity) {
        // With the choreographer paused, frames are no longer run at once but only as the looper's
        // clock moves on, so idleFor drives animations in steps.
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Visibility is dispatched between two short idles so that work posted before and after it
        // gets to run.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return activity;
    }

    /** Runs two seconds of frames, one at a time, so that animations reach their end. */
    static void settle() {
        // Twenty steps of 100 ms make two seconds of clock.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Picks the only item, action_delete, of the long-press popup that was shown last. */
    static void chooseDelete() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is a ListView. Clicking position 0 with its own row view goes
        // through the item click listener, and idling afterwards runs anything it posted to the
        // main looper.
        ListView menu = (ListView) popup.getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds and shows MainActivity. On a first start it also launches OnBoard, which tests drain
     * with getNextStartedActivity.
     */
    static MainActivity home() {
        return shown(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Asks the adapter for a fresh row view, so a cell can be read even when the grid has laid out
     * none.
     */
    static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    static String toastText() {
        // Reads the message from the R.id.text view inside the latest toast's view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void start() {
        MainActivity activity = home();
        // The first start launches onboarding.
        Intent onboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnBoard.class.getName(), onboard.getComponent().getClassName());

        TextView title = activity.findViewById(R.id.tv_ab);
        assertEquals("TimeFlow", title.getText().toString());
        System.out.println("Title: " + title.getText());
        GridView grid = activity.findViewById(R.id.lv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = cell(grid, i).findViewById(R.id.tv_name);
            System.out.println("Card: " + name.getText());
        }
        // The seed card is the only card, so it fills cell 0.
        assertEquals("Please tell me", ((TextView) cell(grid, 0).findViewById(R.id.tv_name)).getText().toString());

        // Onboarding shows only on the first start.
        MainActivity again = home();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void addCardUntilTheLimit() {
        MainActivity activity = home();
        // Drains the onboarding intent so the next read sees only what the button starts.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.fab_add_card).performClick();
        assertEquals(add_card.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Three more cards make four. At that count the add button opens the premium dialog and
        // starts nothing.
        addCards(3);
        activity.findViewById(R.id.fab_add_card).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView head = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_dialog1);
        assertEquals(activity.getString(R.string.ad_error_card_head), head.getText().toString());

        // Tapping the empty-list image starts nothing and shows the toster_chronometr toast.
        activity.findViewById(R.id.iv_list_null).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toster_chronometr), toastText());
    }

    @Test
    public void tapOpensThatCard() {
        addCards(2);
        MainActivity activity = home();
        shadowOf(activity).getNextStartedActivity();
        GridView grid = activity.findViewById(R.id.lv);
        // The grid lists the newest card first, so the two added cards come before the seed card.
        String[] names = {"Card 2", "Card 1", "Please tell me"};
        for (int position = 0; position < 3; position++) {
            grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Read_Cards_new.class.getName(), intent.getComponent().getClassName());
            // The position extra carries the card's row id, not its place in the grid.
            assertEquals(grid.getAdapter().getItemId(position), intent.getIntExtra("position", -1));
            assertEquals(names[position], intent.getStringExtra("name"));
            if (position == 0) {
                assertEquals("target 2", intent.getStringExtra("target"));
                assertEquals("tag2", intent.getStringExtra("hashtag"));
                assertEquals("#d40000", intent.getStringExtra("color"));
            }
        }
    }

    @Test
    public void longPressDeletesThatCardAndItsRecords() {
        addCards(1);
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        // This record belongs to card 2, the card added above, so the test can check that deleting
        // the card takes the record too.
        db.createNewRecord(2, "r", "d", "t", "g", "9:00", "9:10", 600000, "01.02.2026", "#d40000");
        MainActivity activity = home();
        GridView grid = activity.findViewById(R.id.lv);
        // Position 0 is the newest card, "Card 1", whose id is 2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        chooseDelete();

        // One card is left, card 2 has no records and the seed card keeps its four. The toast puts
        // the word Card before the name, which gives Card Card 1.
        assertEquals(1, db.getCardNum());
        assertEquals(0, db.getRecNum(2));
        assertEquals(4, db.getRecNum(1));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Card Card 1 was deleted", toastText());
    }

    @Test
    public void drawerMenu() {
        MainActivity activity = home();
        shadowOf(activity).getNextStartedActivity();
        ListView menu = activity.findViewById(R.id.lv_dm);
        // The drawer menu has four rows.
        assertEquals(4, menu.getAdapter().getCount());

        // Row 0 starts nothing.
        menu.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Row 1 opens a mailto report whose body starts with the app name.
        menu.performItemClick(null, 1, 1);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("TimeFlow-Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("App name: TimeFlow"));

        // Row 2 opens about_app, and row 3 finishes the activity.
        menu.performItemClick(null, 2, 2);
        assertEquals(about_app.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menu.performItemClick(null, 3, 3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerFirst() {
        MainActivity activity = home();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // The drawer opens without animation, so it is already fully open when the first Back
        // arrives.
        drawer.openDrawer(Gravity.START, false);
        // The first Back only starts closing the drawer. settle lets it finish, and only the
        // second Back finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
