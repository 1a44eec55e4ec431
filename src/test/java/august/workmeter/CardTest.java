/*
 * Robolectric tests for creating, viewing, editing and deleting cards. Each test drives an
 * activity through its views and then checks what reached the database, read through a fresh DB
 * opened on the application. The static helpers type, text, reportsTheFirstMissingField and
 * seededCard are also used by RecordTest, whose add-record screen shares these field ids. The
 * tests rely on the seed card, id 1, with its four records, and on HomeTest for toasts, popups and
 * frame timing.
 */
package august.workmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import august.workmeter.CARD.Read_Cards_new;
import august.workmeter.CARD.add_card;
import august.workmeter.RECORDS.Read_Records;
import august.workmeter.RECORDS.add_record2;

import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * Returns the connection already opened, so callers can query at once.
     */
    static DB db() {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        return db;
    }

    /**
     * The cast is to the material library's EditText, so the id must belong to one of those
     * widgets or the test fails with a ClassCastException.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addCardSaves() {
        add_card activity = Robolectric.buildActivity(add_card.class).setup().get();
        type(activity, R.id.et_card_name, "Work");
        type(activity, R.id.et_target, "Ship it");
        type(activity, R.id.et_descroption, "Daily work");
        type(activity, R.id.et_tag, "job");
        // The card preview mirrors each field as it is typed, and the tag is shown with a leading
        // #.
        assertEquals("Work", text(activity, R.id.tv_name));
        assertEquals("Ship it", text(activity, R.id.tv_target));
        assertEquals("Daily work", text(activity, R.id.tv_description));
        assertEquals("#job", text(activity, R.id.tv_hashtag));
        ((GridView) activity.findViewById(R.id.gv_color)).performItemClick(null, 2, 2);

        // Grid position 2 picked the colour that is stored below as #3f5ca9. The date button shows
        // a picker on the framework fragment manager, and executePendingTransactions runs that
        // commit so findFragmentByTag can see it.
        activity.findViewById(R.id.rl_btn_date).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("Datepickerdialog"));
        // The picker's callback is called directly. Month index 2 is shown as 3 because picker
        // months count from zero, and the text is day.month.year.
        activity.onDateSet(null, 2026, 2, 5);
        assertEquals("5.3.2026", text(activity, R.id.tv_date));

        // Saving finishes the activity and toasts the card name.
        activity.findViewById(R.id.fab_add_card).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Card Work was created", HomeTest.toastText());
        Cursor cards = db().getCARDData();
        // The new card is the first row because getCARDData lists the newest card first.
        cards.moveToFirst();
        assertEquals("Work", cards.getString(cards.getColumnIndex("name")));
        assertEquals("Ship it", cards.getString(cards.getColumnIndex("target")));
        assertEquals("#3f5ca9", cards.getString(cards.getColumnIndex("color")));
        assertEquals("5.3.2026", cards.getString(cards.getColumnIndex("date_start")));
    }

    /** Presses the button with one more field filled each time: each press names the first missing one. */
    static void reportsTheFirstMissingField(android.app.Activity activity, int button) {
        // fields and errors line up by index, and errors has one extra entry for the colour, which
        // is reported once all four fields hold text. Press 1 names the name, then the name is
        // filled and press 2 names the target, and so on until press 5 names the colour.
        int[] fields = {R.id.et_card_name, R.id.et_target, R.id.et_descroption, R.id.et_tag};
        int[] errors = {R.string.add_card_error_name, R.string.add_card_eror_target,
                R.string.add_card_error_description, R.string.add_card_error_tag, R.string.add_card_error_color};
        for (int i = 0; i < errors.length; i++) {
            activity.findViewById(button).performClick();
            assertEquals("Please enter " + activity.getString(errors[i]), HomeTest.toastText());
            if (i < fields.length) type(activity, fields[i], "x");
        }
    }

    @Test
    public void addCardReportsTheFirstMissingField() {
        add_card activity = Robolectric.buildActivity(add_card.class).setup().get();
        reportsTheFirstMissingField(activity, R.id.fab_add_card);
        // Every press failed, so the screen stays open and only the seed card exists.
        assertFalse(activity.isFinishing());
        assertEquals(1, db().getCardNum());
    }

    /**
     * Opens the seed card, id 1, with the extras the home grid would send, and makes its window
     * visible so its views draw.
     */
    static Read_Cards_new seededCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Read_Cards_new.class)
                .putExtra("position", 1).putExtra("name", "Please tell me").putExtra("color", "#636363")
                .putExtra("image", "").putExtra("hashtag", "Lets go")
                .putExtra("description", "Hi! This is the first card on your Board")
                .putExtra("target", "I'll show you what to do");
        return HomeTest.shown(Robolectric.buildActivity(Read_Cards_new.class, intent).setup().get());
    }

    @Test
    public void readCardShowsItsRecords() {
        Read_Cards_new activity = seededCard();
        assertEquals("Please tell me", text(activity, R.id.tv_ab));
        assertEquals("#Lets go", text(activity, R.id.tv_hashtag));
        assertEquals("I'll show you what to do", text(activity, R.id.tv_target_head));
        // The four seed records add up to 1600000 ms, which is shown as 26 minutes 40 seconds.
        assertEquals("Time: 00:26:40", text(activity, R.id.tv_ab2));
        GridView grid = activity.findViewById(R.id.lv);
        assertEquals(4, grid.getAdapter().getCount());
        TextView period = grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_time_period);
        // The third record's 900000 ms is 15 minutes.
        assertEquals("00:15:00", period.getText().toString());

        // Tapping a record opens Read_Records with the record's name, its period in milliseconds
        // and its row id.
        grid.performItemClick(null, 2, grid.getAdapter().getItemId(2));
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(Read_Records.class.getName(), record.getComponent().getClassName());
        assertEquals("Intuitive interface for you", record.getStringExtra("name"));
        assertEquals(900000, record.getLongExtra("period", 0));
        assertEquals(grid.getAdapter().getItemId(2), record.getIntExtra("id_record", 0));

        // A long press on the first record followed by Delete in its popup removes it from the
        // grid and the database, leaving three.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        HomeTest.chooseDelete();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(3, db().getRecNum(1));
    }

    @Test
    public void readCardFabMenu() {
        Read_Cards_new activity = seededCard();
        // The add button passes the card id on as position.
        activity.findViewById(R.id.fab_add_record).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(add_record2.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("position", 0));

        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // The edit button opens the end drawer filled with the card's current name, and settle
        // lets the slide finish before the drawer state is read.
        activity.findViewById(R.id.fab_edit_card).performClick();
        HomeTest.settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals("Please tell me", ((EditText) activity.findViewById(R.id.et_card_name)).getText().toString());
        // Back closes the open drawer instead of leaving the screen, and the Menu key opens it
        // again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        HomeTest.settle();
        assertFalse(activity.isFinishing());
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        HomeTest.settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        // Deleting the card also removes its records, so the total time over all records drops to
        // zero.
        activity.findViewById(R.id.fab_delete).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, db().getCardNum());
        assertEquals(0, db().getTotalTimeAllRecord());
    }

    @Test
    public void recordLimitOpensThePremiumDialog() {
        DB db = db();
        // Eleven added records plus the four seeded ones make fifteen on card 1. At that count the
        // add button starts nothing and shows the premium dialog instead.
        for (int i = 0; i < 11; i++) {
            db.createNewRecord(1, "r" + i, "d", "t", "g", "9:00", "9:01", 60000, "01.02.2026", "#d40000");
        }
        Read_Cards_new activity = seededCard();
        activity.findViewById(R.id.fab_add_record).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView head = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_dialog1);
        assertEquals(activity.getString(R.string.ad_error_record_head), head.getText().toString());
    }
}
