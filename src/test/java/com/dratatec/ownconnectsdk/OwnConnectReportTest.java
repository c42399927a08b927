/*
 * These Robolectric tests cover the report screen. Each screen test opens ContactActivity for
 * player 42 and clicks the report button. It then queues a double-encoded sync reply, builds
 * ReportActivity from the intent the contact screen started, and idles the main looper so the sync
 * completes. Results are read three ways: from the adapter's rows (marker or message), from the
 * rows DBHelper stored, and from the requests the server received. The remaining tests drive
 * DBHelper directly: mapping a cursor onto a row class, inserting, and limited, ordered and
 * conditional table calls. One test swaps in its own DBHelper.instance to count the cursors a sync
 * opens.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ReportActivity with ListReportArrayAdapter and DBHelper, opened from ContactActivity. */
@RunWith(RobolectricTestRunner.class)
public class OwnConnectReportTest extends OwnConnectTestBase {
    /**
     * The sync reply is queued after the click but before setup(), because the activity sends its
     * sync request while it is being built. idle() then runs the posted handling of that reply
     * before the activity is returned.
     */
    private ReportActivity openReport(String syncReply) {
        ContactActivity c = openContact();
        click(c, R.id.btnReport);
        server.replyDouble(syncReply);
        ReportActivity r = Robolectric.buildActivity(ReportActivity.class, started(c)).setup().get();
        idle();
        return r;
    }

    /**
     * Builds a status-1 reply holding one row per number from `from` to `to`. Each row has that
     * number as id, `n % 2` as the second column, text "m" + n, and a date whose seconds are n.
     * For example, messages(1, 12) yields m1..m12 dated 10:00:01 to 10:00:12.
     */
    private static String messages(int from, int to) throws Exception {
        JSONArray rows = new JSONArray();
        for (int n = from; n <= to; n++) {
            // %02d pads the seconds, so n = 5 gives "10:00:05". Values of n above 59 would not
            // form a valid time.
            rows.put(new JSONObject().put(DBHelper.columnOne, n).put(DBHelper.columnTwo, n % 2)
                    .put(DBHelper.columnThree, "m" + n).put(DBHelper.columnFour, String.format("2024-01-02 10:00:%02d", n)));
        }
        // The status comes first and the rows array second, giving [1,[...]].
        return new JSONArray().put(1).put(rows).toString();
    }

    /**
     * Gives the list as one line, with "+" for a marker row and the message text otherwise. trim()
     * drops the trailing space, and an empty adapter yields "".
     */
    private static String shown(ReportActivity r) {
        StringBuilder s = new StringBuilder();
        for (int n = 0; n < r.adapter.getCount(); n++) {
            s.append(r.adapter.isMarker(n) ? "+" : r.adapter.getItem(n).text).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Reads every row of the primary table. There is no selection, grouping, order or limit, so
     * the rows come in the database's own order.
     */
    private static java.util.List<ReportMessage> stored(ReportActivity r) {
        return r.dbHelper.queryTable(ReportMessage.class, DBHelper.primaryTable, new String[]{DBHelper.columnOne,
                DBHelper.columnTwo, DBHelper.columnThree, DBHelper.columnFour}, null, null, null, null, null, null);
    }

    @Test
    public void syncsIntoTheDatabaseAndShowsTenAtATime() throws Exception {
        // Twelve synced messages are all stored, but only the newest ten (m3..m12) are listed,
        // behind a marker row at position 0.
        ReportActivity r = openReport(messages(1, 12));
        assertEquals("[player1, 42]", request().toString());
        assertEquals(12, stored(r).size());
        assertEquals("+ m3 m4 m5 m6 m7 m8 m9 m10 m11 m12", shown(r));
        // Clicking the marker sends another sync, and this empty reply answers it.
        server.replyDouble("[1,[]]");
        r.listView.performItemClick(null, 0, 0);
        idle();
        // The older m1 and m2 come from the database, and the marker is gone once nothing older
        // remains.
        assertEquals("m1 m2 m3 m4 m5 m6 m7 m8 m9 m10 m11 m12", shown(r));
        // The second sync carries a third value, the date of the newest stored message (m12,
        // 10:00:12).
        assertEquals("[player1, 42, 2024-01-02 10:00:12]", request().toString());
        // m1 was synced with 1 % 2 = 1 in the second column, and that value shows up as the item's
        // parent.
        assertEquals(1, r.adapter.getItem(0).parent);
        assertEquals("m1", ((android.widget.TextView) r.adapter.getView(0, null, r.listView).findViewById(R.id.messageText)).getText());
    }

    @Test
    public void sendsAMessageShownPendingThenStored() throws Exception {
        // The empty sync reply leaves an empty list. The request() call that follows discards that
        // sync request.
        ReportActivity r = openReport("[1,[]]");
        request();
        // With an empty input field the send button does nothing: no request is made.
        r.sendButton.performClick();
        assertEquals(0, server.pending());
        r.inputField.setText("hello");
        // Two replies are queued in order: one for the sync the send triggers first, then one for
        // the send itself, returning id 101 and a date.
        server.replyDouble("[1,[]]");
        server.replyDouble("[1,[101,\"2024-01-02 11:00:00\"]]");
        r.sendButton.performClick();
        // The message is listed before the looper runs. Its presence in selectedIds marks it as
        // not yet confirmed.
        assertEquals("hello", shown(r));
        assertEquals(1, r.adapter.selectedIds.size());
        idle();
        request();
        // The send request orders its values user id, name, text, which is the reverse of the
        // sync's name-then-id order.
        assertEquals("[42, player1, hello]", request().toString());
        ReportMessage sent = r.adapter.getItem(0);
        // After the reply, the pending mark is removed and the item takes the id and date the
        // server returned. The same row is then stored.
        assertTrue(r.adapter.selectedIds.isEmpty());
        assertEquals("101 2024-01-02 11:00:00", sent.id + " " + sent.date);
        ReportMessage row = stored(r).get(0);
        assertEquals("101 hello 2024-01-02 11:00:00", row.id + " " + row.text + " " + row.date);
        assertFalse(r.isFinishing());
    }

    @Test
    public void aRefusedOrUnsentMessageSaysWhyAndStaysPending() throws Exception {
        ReportActivity r = openReport("[1,[]]");
        r.inputField.setText("hello");
        server.replyDouble("[1,[]]");
        // A banned-account reply to the send produces the account error toast rather than a stored
        // message.
        server.replyDouble(bannedReply());
        r.sendButton.performClick();
        idle();
        assertEquals(text(R.string.sdk_error_account), toast());
        r.inputField.setText("again");
        // Only the sync reply is queued this time, so the send itself gets no reply and the server
        // error toast appears.
        server.replyDouble("[1,[]]");
        r.sendButton.performClick();
        idle();
        assertEquals("no reply for the send: the server can't be reached", text(R.string.err_server), toast());
        // Both unsent messages stay marked pending, and neither reaches the table.
        assertEquals(2, r.adapter.selectedIds.size());
        assertEquals(0, stored(r).size());
    }

    /** A row type with a byte[] cell, built by DBHelper.queryList. */
    public static class Row {
        /**
         * The fields are in constructor order (String, byte[], int). queryList fills them from the
         * cursor's cells in that order.
         */
        final String text;
        final byte[] data;
        final int number;

        public Row(String text, byte[] data, int number) {
            this.text = text;
            this.data = data;
            this.number = number;
        }
    }

    @Test
    public void tablesReadBlobsPastNullAndFloatCellsAndTakeLimitsAndConditions() {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        MatrixCursor cells = new MatrixCursor(new String[]{"t", "n", "f", "b", "i"});
        cells.addRow(new Object[]{"x", null, 1.5, new byte[]{1, 2}, 7});
        // The cursor has five cells: string, null, float, blob and int. The result "x [1, 2] 7"
        // shows that the null and float cells are passed over and the rest fill the constructor.
        List<Row> rows = db.queryList(cells, Row.class);
        assertEquals(1, rows.size());
        assertEquals("x [1, 2] 7", rows.get(0).text + " " + Arrays.toString(rows.get(0).data) + " " + rows.get(0).number);

        String[] columns = {DBHelper.columnOne, DBHelper.columnTwo, DBHelper.columnThree, DBHelper.columnFour};
        db.insertRow(DBHelper.primaryTable, columns, new String[]{"1", "0", "a", "2024-01-02 10:00:01"});
        db.insertRow(DBHelper.primaryTable, columns, new String[]{"2", "0", "b", "2024-01-02 10:00:02"});
        // The last argument is a limit of "1", so only one of the two inserted rows comes back.
        assertEquals(1, db.queryTable(ReportMessage.class, DBHelper.primaryTable, columns, null, null, null, null, null, "1").size());
        // The row with id 2 has its text set to "c". The call reports success, and the ordered
        // read below shows "ac" rather than "ab", so the row is changed in place, not removed.
        assertTrue(db.deleteRows(DBHelper.primaryTable, new String[]{DBHelper.columnThree}, new String[]{"c"},
                DBHelper.columnOne + " = ?", new String[]{"2"}));
        StringBuilder texts = new StringBuilder();
        // Ordering by the first column gives the rows in id order, 1 then 2.
        for (ReportMessage m : db.queryTable(ReportMessage.class, DBHelper.primaryTable, columns, null, null, null, null, DBHelper.columnOne, null)) {
            texts.append(m.text);
        }
        assertEquals("ac", texts.toString());
    }

    @Test
    public void aSyncClosesTheCursorsItOpensOnTheLastSyncTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Cursor> opened = new ArrayList<>();
        new DBHelper(app).close();
        // Replacing the singleton makes DBHelper.getInstance hand this helper to the activity. Its
        // getWritableDatabase opens one database once, with a cursor factory that records every
        // cursor queried on DBHelper.tableName.
        DBHelper.instance = new DBHelper(app) {
            SQLiteDatabase recording;

            @Override
            public SQLiteDatabase getWritableDatabase() {
                if (recording == null) {
                    recording = SQLiteDatabase.openDatabase(app.getDatabasePath(DBHelper.databaseName).getPath(), (d, driver, table, query) -> {
                        Cursor c = new SQLiteCursor(driver, table, query);
                        if (DBHelper.tableName.equals(table)) opened.add(c);
                        return c;
                    }, SQLiteDatabase.OPEN_READWRITE);
                }
                return recording;
            }
        };
        openReport(messages(1, 3));
        // A sync of three messages opens four cursors on that table, and each must be closed by
        // the time setup and idle have finished.
        assertEquals(4, opened.size());
        for (Cursor c : opened) assertTrue(c.isClosed());
    }

    @Test
    public void aDateOutOfPatternShowsAsTheServerSentIt() throws Exception {
        // A date with no time part does not fit the expected pattern.
        JSONObject row = new JSONObject().put(DBHelper.columnOne, 1).put(DBHelper.columnTwo, 0)
                .put(DBHelper.columnThree, "m1").put(DBHelper.columnFour, "2024-01-02");
        ReportActivity r = openReport(new JSONArray().put(1).put(new JSONArray().put(row)).toString());
        assertEquals("m1", shown(r));
        // Because the date cannot be parsed, the time view shows the server's string unchanged.
        assertEquals("2024-01-02", ((android.widget.TextView) r.adapter.getView(0, null, r.listView).findViewById(R.id.timeText)).getText());
    }
}
