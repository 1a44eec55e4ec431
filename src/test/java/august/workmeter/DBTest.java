/*
 * Tests DB directly against its seed data and its create, update, delete and count methods. Each
 * test opens a fresh DB in @Before. The seed holds one card, id 1, with four records worth 1600000
 * ms.
 */
package august.workmeter;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBTest {
    DB db;

    @Before
    public void open() {
        db = new DB(RuntimeEnvironment.getApplication());
        db.open();
    }

    @Test
    public void seedHasOneCardWithFourRecords() {
        Cursor cards = db.getCARDData();
        assertEquals(1, cards.getCount());
        cards.moveToFirst();
        assertEquals("Please tell me", cards.getString(cards.getColumnIndex(DB.CARD_COLUMN_NAME)));
        assertEquals(4, db.getRecNum(1));
        // getTotalTimeRecord sums one card's time_period values and getTotalTimeAllRecord sums
        // them over all cards, so with only the seed card both are 1600000.
        assertEquals(1600000, db.getTotalTimeRecord(1));
        assertEquals(1600000, db.getTotalTimeAllRecord());
    }

    @Test
    public void cardAndRecordCrud() {
        db.createNewCard("Work", "desc", "job", "#d40000", null, "01.02.2026", null, "ship");
        assertEquals(2, db.getCardNum());
        Cursor cards = db.getCARDData();
        // The new card comes first because getCARDData lists the newest card first.
        cards.moveToFirst();
        int id = cards.getInt(cards.getColumnIndex(DB.CARD_COLUMN_ID));
        assertEquals("Work", cards.getString(cards.getColumnIndex(DB.CARD_COLUMN_NAME)));

        db.updateCard(id, "Study", "d2", "t2", "#0a7f42", null, "02.02.2026", null, "pass");
        cards = db.getCARDData();
        cards.moveToFirst();
        assertEquals("Study", cards.getString(cards.getColumnIndex(DB.CARD_COLUMN_NAME)));
        assertEquals("#0a7f42", cards.getString(cards.getColumnIndex(DB.CARD_COLUMN_COLOR)));

        db.createNewRecord(id, "r1", "d", "t", "g", "9:00", "9:10", 600000, "01.02.2026", "#d40000");
        db.createNewRecord(id, "r2", "d", "t", "g", "9:10", "9:20", 60000, "01.02.2026", "#d40000");
        assertEquals(2, db.getRecNum(id));
        // 600000 plus 60000 gives 660000 for this card, and adding the seed's 1600000 gives
        // 2260000 in all.
        assertEquals(660000, db.getTotalTimeRecord(id));
        assertEquals(2260000, db.getTotalTimeAllRecord());

        Cursor records = db.getRECORDData(id);
        records.moveToFirst();
        // Records also come newest first, so r2 is the first row.
        assertEquals("r2", records.getString(records.getColumnIndex(DB.RECORD_COLUMN_NAME)));
        db.delRec(records.getLong(records.getColumnIndex(DB.RECORD_COLUMN_ID)));
        assertEquals(1, db.getRecNum(id));

        // Deleting a card with its records leaves the other card's records alone.
        db.delCard(id);
        // delCard removes only the card row, so its records are deleted separately by card id.
        db.delAllRec(id);
        assertEquals(1, db.getCardNum());
        assertEquals(0, db.getRecNum(id));
        assertEquals(0, db.getTotalTimeRecord(id));
        assertEquals(4, db.getRecNum(1));
        assertEquals(1600000, db.getTotalTimeAllRecord());
    }
}
