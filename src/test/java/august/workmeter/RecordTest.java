/*
 * Robolectric tests for timing and saving a record in add_record2, and for viewing, sharing and
 * deleting one in Read_Records. Timing follows the looper's clock: idle moves it on, which also
 * fires the chronometer and the reminder vibration. New records go to card 1, the seed card with
 * four records, so counts start at four.
 */
package august.workmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import august.workmeter.RECORDS.Read_Records;
import august.workmeter.RECORDS.add_record2;
import august.workmeter.Service2.serv2_serv1_less99;

import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Opens the add-record screen for card 1 through the position extra.
     */
    static add_record2 addRecord() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), add_record2.class).putExtra("position", 1);
        return Robolectric.buildActivity(add_record2.class, intent).setup().get();
    }

    /**
     * Fills all four fields and picks grid colour 5, so the start button passes every check.
     */
    static add_record2 filled() {
        add_record2 activity = addRecord();
        CardTest.type(activity, R.id.et_card_name, "Focus");
        CardTest.type(activity, R.id.et_target, "Deep work");
        CardTest.type(activity, R.id.et_descroption, "No mail");
        CardTest.type(activity, R.id.et_tag, "flow");
        ((GridView) activity.findViewById(R.id.gv_color)).performItemClick(null, 5, 5);
        return activity;
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void timeAndSaveARecord() {
        add_record2 activity = filled();
        // Start launches serv2_serv1_less99 with the record's name and description and shows the
        // stop button.
        activity.findViewById(R.id.btn_start).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(serv2_serv1_less99.class.getName(), service.getComponent().getClassName());
        assertEquals("Focus", service.getStringExtra("record_name"));
        assertEquals("No mail", service.getStringExtra("description"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_stop).getVisibility());

        // The chronometer ticks only on a shown window, so the reminder is waited for first.
        idle(Duration.ofMinutes(15));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // By the fifteen-minute mark the vibrator has run for 250 ms.
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        // Once the window is shown, the chronometer text catches up to 15 minutes.
        HomeTest.shown(activity);
        assertEquals("00:15:00", CardTest.text(activity, R.id.tv_chronometr));

        // Paused time does not count.
        activity.findViewById(R.id.btn_stop).performClick();
        // Stop also stops the service, and after one more minute of clock the chronometer still
        // reads 15 minutes.
        assertEquals(serv2_serv1_less99.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        idle(Duration.ofMinutes(1));
        assertEquals("00:15:00", CardTest.text(activity, R.id.tv_chronometr));

        // The fab saves the record, finishes the activity and toasts the record's name.
        activity.findViewById(R.id.fab_add_card).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Record Focus was created", HomeTest.toastText());
        DB db = CardTest.db();
        Cursor records = db.getRECORDData(1);
        records.moveToFirst();
        // There are five rows, the seed's four plus this one, which is listed first as the newest.
        // Colour 5 is stored as #029ae4.
        assertEquals(5, records.getCount());
        assertEquals("Focus", records.getString(records.getColumnIndex("name")));
        assertEquals("#029ae4", records.getString(records.getColumnIndex("color")));
        // time_period is in milliseconds: 900000 ms is 900 s, and with the seed's 1600 s the card
        // totals 2500 s.
        assertEquals(900, records.getLong(records.getColumnIndex("time_period")) / 1000);
        assertEquals(1600 + 900, db.getTotalTimeRecord(1) / 1000);
    }

    @Test
    public void addRecordChecksAndNoTime() {
        add_record2 activity = addRecord();
        // The start button runs the same field checks as add_card in the same order, and it starts
        // no service while any of them fails.
        CardTest.reportsTheFirstMissingField(activity, R.id.btn_start);
        assertTrue(shadowOf(activity).getAllStartedServices().isEmpty());

        // With no time counted, saving only shows the toster_chronometr toast and adds no record.
        activity.findViewById(R.id.fab_add_card).performClick();
        assertEquals(activity.getString(R.string.toster_chronometr), HomeTest.toastText());
        assertFalse(activity.isFinishing());
        assertEquals(4, CardTest.db().getRecNum(1));
    }

    @Test
    public void backWithTimeCountedAsks() {
        // The window is shown first so the chronometer runs, and three seconds are counted before
        // Back.
        add_record2 activity = HomeTest.shown(filled());
        activity.findViewById(R.id.btn_start).performClick();
        idle(Duration.ofSeconds(3));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back with time counted asks before leaving. btn_next closes the dialog and keeps the
        // screen open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_next).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // btn_exit leaves without saving and stops the timing service, so card 1 still has four
        // records.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(serv2_serv1_less99.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(4, CardTest.db().getRecNum(1));
    }

    /**
     * Opens a record screen from extras alone. period is in milliseconds, and id_record picks the
     * row that Delete removes.
     */
    static Read_Records readRecord(int id, long period) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Read_Records.class)
                .putExtra("id_record", id).putExtra("name_card", "Please tell me")
                .putExtra("name", "Marathon").putExtra("time_start", "8:00").putExtra("time_end", "9:00")
                .putExtra("date", "01.02.2026").putExtra("description", "Long run").putExtra("target", "Finish")
                .putExtra("period", period).putExtra("color_header", "#636363").putExtra("color_record", "#33b679");
        return HomeTest.shown(Robolectric.buildActivity(Read_Records.class, intent).setup().get());
    }

    @Test
    public void readRecordShowsSharesAndDeletes() {
        Read_Records activity = readRecord(1, 90000000L);
        assertEquals("Marathon", CardTest.text(activity, R.id.tv_ab));
        assertEquals("Long run", CardTest.text(activity, R.id.tv_description));
        // 90000000 ms is 25 hours, and the hours are not wrapped at 24.
        assertEquals("25:00:00", CardTest.text(activity, R.id.tv_period));

        // Share starts a chooser that wraps an ACTION_SEND intent whose text names the record and
        // its period.
        activity.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Record: Marathon"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("25:00:00"));

        // Delete removes the row with id_record 1 from card 1, leaving three records, none of them
        // with that id.
        activity.findViewById(R.id.fab_delete).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Record Marathon was deleted", HomeTest.toastText());
        Cursor left = CardTest.db().getRECORDData(1);
        assertEquals(3, left.getCount());
        while (left.moveToNext()) {
            assertNotEquals(1, left.getInt(left.getColumnIndex("_id")));
        }
    }

    @Test
    public void menuKeyOpensTheFabMenuAndBackClosesItFirst() {
        Read_Records activity = readRecord(1, 1000);
        FloatingActionMenu fam = activity.findViewById(R.id.fam_read_record);
        // The Menu key opens the floating action menu, and one second of clock lets its animation
        // end.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle(Duration.ofSeconds(1));
        assertTrue(fam.isOpened());
        // The first Back closes the menu, and only the second finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(Duration.ofSeconds(1));
        assertFalse(fam.isOpened());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
