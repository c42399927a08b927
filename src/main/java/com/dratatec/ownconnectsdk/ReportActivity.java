/*
 * Shows a paged list of report messages for one room, stored in a local database table and kept in
 * step with a server. onCreate and onRestart reset the paging state and call reloadMessages. That
 * method either fills the adapter from local rows and syncs in the background, or calls
 * syncWithServer with a blocking post. The sync response stores new rows and then calls
 * loadMessages to merge them into the adapter. Sending adds a provisional row, and
 * SendReplyHandler later swaps in the server's id and date. pageSize, offset and loadedCount are
 * paging state shared by all these paths.
 */
package com.dratatec.ownconnectsdk;

import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import g.f;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public fields are read directly by the static loadMessages and by the nested handlers, which
 * receive this activity as an argument instead of capturing it.
 */
public class ReportActivity extends f {

    /**
     * Merges rows from the primary table into the adapter in one of two modes. A non-empty filter
     * selects the matching rows with no limit, as syncWithServer does after a send. Otherwise it
     * reads one page at the current offset. Each row first evicts adapter entries with the same
     * id, or with one fixed id. It is then appended (filtered mode) or inserted at position 0
     * (page mode), and loadedCount grows by one per row.
     */
    public static void loadMessages(ReportActivity activity, String filter) {

        // The same four columns, in the same order, are used by reloadMessages, by the insert in
        // syncWithServer and by SendReplyHandler. insertRow pairs values with columns by position,
        // so the order must stay consistent.
        String[] columns = new String[]{
                new String(SDKMethods.decodeString(new int[]{-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[]{20, 19, 11, 10, 2, 13, 17, 9})),
                new String(SDKMethods.decodeString(new int[]{1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[]{9, 15, 9, 10, 1, 15})),
                new String(SDKMethods.decodeString(new int[]{2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[]{7, 1, 20, 17, 9, 15, 19})),
                new String(SDKMethods.decodeString(new int[]{1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[]{15, 17, 2, 6, 24, 15, 23, 2, 19, 16}))
        };
        ArrayList listReportMessages;
        // The filter is bound as the single selection argument. No limit or offset is passed, so
        // every matching row is returned at once.
        if (!filter.isEmpty()) {
            listReportMessages = activity.dbHelper.queryWithFilters(ReportMessage.class,
                    DBHelper.primaryTable,
                    columns,
                    new String(SDKMethods.decodeString(new int[]{1036740583, 211955731, 946016006, 1490790623, 597399190, 979590031, 1427454196, -53308014, 1839218168, 848203594, 1078493274, 65682797, 407385425, 467161057}, new int[]{18, 21, 23, 1, 11, 23, 22, 17, 24, 23, 10, 20, 14, 6}))
                    , new String[]{filter},
                    null,
                    new String(SDKMethods.decodeString(new int[]{-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[]{2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})),
                    null,
                    null
            );
        } else {
            // The limit is pageSize + 1, so the usual pageSize of 9 gives a limit of 10. The
            // offset is the activity's offset, which each marker click advances by 10, so
            // consecutive clicks fetch rows 10 to 19, then 20 to 29, and so on.
            listReportMessages = activity.dbHelper.queryWithFilters(
                    ReportMessage.class,
                    DBHelper.primaryTable,
                    columns,
                    null,
                    null,
                    null,
                    new String(SDKMethods.decodeString(new int[]{-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[]{2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})),
                    (activity.pageSize + 1) + new String(SDKMethods.decodeString(new int[]{}, new int[]{})),
                    activity.offset + new String(SDKMethods.decodeString(new int[]{}, new int[]{}))
            );
        }

        // An unfiltered page with no rows means the offset is past the end of the table, so the
        // marker is dropped and no further page is offered. An empty filtered result falls to the
        // else branch and does nothing beyond removing the marker.
        if (listReportMessages.isEmpty() && filter.isEmpty()) {
            activity.adapter.removeLastMarker();
        } else {
            for (int i = 0; i < listReportMessages.size(); i++) {
                ReportMessage dm = ((ReportMessage) listReportMessages.get(i));
                if (activity.adapter.getCount() > 0) {
                    // Scans the whole adapter for each incoming row so that a row already shown,
                    // for example one loaded earlier from the local table, is not listed twice.
                    for (int a = 0; a < activity.adapter.getCount(); a++) {
                        ReportMessage drm = activity.adapter.getItem(a);
                        // The null check guards against adapter positions that return no item.
                        if (drm != null && (drm.id.equals(dm.id) || drm.id.equals(new String(SDKMethods.decodeString(new int[]{1175146909}, new int[]{21}))))) {
                            activity.adapter.removeMessage(drm);
                        }
                    }
                }
                // Filtered rows are appended below what is already shown. Page rows go to the top,
                // so each later row of a page ends up above the previous one.
                if (!filter.isEmpty()) {
                    activity.adapter.addMessage(dm);
                } else {
                    activity.adapter.insertMessage(0, dm);
                }
                // loadedCount totals the rows put into the adapter since the last reset.
                // reloadMessages compares it against the table size to choose its path.
                activity.loadedCount += 1;
            }

            // When an older page was loaded, the adapter observer has just jumped to the last row.
            // Posting SelectFirstRow runs after that layout pass and moves the list back to the
            // top, where the new rows were inserted.
            if (activity.offset > 0) {
                activity.listView.post(new SelectFirstRow(activity));
            }

            activity.adapter.removeLastMarker();

            // The top marker is shown only for unfiltered pages that filled the limit. For
            // example, 10 rows add the marker and 7 rows do not. A filtered result never adds it.
            if(filter.isEmpty() && listReportMessages.size() >= 10) activity.adapter.addTopMarker();
        }
    }

    public ListView listView;
    public ListReportArrayAdapter adapter;
    /**
     * Set from the intent, or -1 when the extra is absent. The send button ignores clicks while it
     * is -1.
     */
    public int roomId;
    public String reporterName;
    public EditText inputField;
    public Button sendButton;
    public DBHelper dbHelper;
    /**
     * The rows wanted per page. It is reset to 9 on every reset and every marker click.
     */
    public int pageSize;
    /**
     * The row offset for the next unfiltered page. It is reset to 0 and grows by 10 per marker
     * click.
     */
    public int offset;
    /**
     * The number of rows merged into the adapter since the last reset.
     */
    public int loadedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dbHelper must be set before reloadMessages runs at the end of this method, because every
        // loading path queries it.
        dbHelper = DBHelper.getInstance(this);

        // Android requires requestWindowFeature to be called before setContentView, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        setContentView(R.layout.activity_report);

        // Stores this activity in a static field of Connect. The field is overwritten each time
        // the activity is created.
        Connect.activityContext = this;

        Intent intent = getIntent();

        // The same extra keys are reused as JSON field names in the send payload and in
        // syncWithServer.
        roomId = intent.getIntExtra(new String(SDKMethods.decodeString(new int[]{-1261018839, 180959528, 589994023, 496220639, 315234293, 1916899537}, new int[]{23, 17, 15, 7, 17, 24})), -1);
        reporterName = intent.getStringExtra(new String(SDKMethods.decodeString(new int[]{1042192465, 591454458, -932076399, -1017178294, -1935363864, -504979705}, new int[]{6, 9, 10, 19, 21, 18})));

        sendButton = findViewById(R.id.sendButton);
        listView = findViewById(R.id.messagesContainer);
        adapter = new ListReportArrayAdapter(getApplicationContext(), R.layout.listitem_report);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(adapter);
        registerForContextMenu(listView);
        // Every adapter change moves the selection to the last row. Paths that load older pages
        // post a later setSelection(0) to undo this.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        });

        // Paging state and adapter contents are reset together so that loadedCount matches what
        // the adapter shows before the first load.
        pageSize = 9;
        offset = 0;
        loadedCount = 0;
        adapter.clear();
        reloadMessages();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the marker row reacts to clicks. It removes itself and advances offset by
                // 10, so reloadMessages, and later loadMessages, fetch the next older block.
                if (adapter.isMarker(i)) {
                    adapter.removeLastMarker();
                    pageSize = 9;
                    offset += 10;
                    reloadMessages();
                }
            }
        });

        inputField = findViewById(R.id.messageEdit);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input or a missing room returns early. Because of this return, the
                // focus changes at the end of the handler are skipped too.
                if (inputField.getText().toString().isEmpty() || roomId == -1) return;

                String message = inputField.getText().toString();
                String sender = reporterName;
                if (!message.isEmpty()) {
                    // Starts a background sync before posting the reply. Its response calls
                    // loadMessages with the value read from the second table, which pulls in rows
                    // newer than that point.
                    syncWithServer(true);
                    String url = Connect.hostMarkerPrimary + new String(SDKMethods.decodeString(new int[]{441094069, -1501109906, -1190237389, -1538067052, -1159392965, 1735875847, 509930698, -617961284, -57811005, -45415066, -399314702, 1424096432, -1694646706, -2143885906, 1758459346, 1082886329, -1493070690, 1829408360, -1676378814}, new int[]{22, 12, 13, 2, 17, 6, 12, 19, 10, 18, 15, 17, 10, 9, 2, 2, 20, 21, 22}));
                    // The reply payload is an array holding one object with the room, sender and
                    // message fields.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(new String(SDKMethods.decodeString(new int[]{-1261018839, 180959528, 589994023, 496220639, 315234293, 1916899537}, new int[]{23, 17, 15, 7, 17, 24})), roomId);
                        jsonObject.put(new String(SDKMethods.decodeString(new int[]{1042192465, 591454458, -932076399, -1017178294, -1935363864, -504979705}, new int[]{6, 9, 10, 19, 21, 18})), sender);
                        jsonObject.put(new String(SDKMethods.decodeString(new int[]{2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[]{7, 1, 20, 17, 9, 15, 19})), message);

                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    {
                        // Each request gets a fresh 25-character key. The encoded body and the key
                        // are posted together as postBody in that order, and the server response
                        // is read back the same way (body at index 0, key at index 1).
                        String key = SDKMethods.generateRandomString(25);
                        String body = SDKMethods.encryptPayload(jsonArray.toString(), key);
                        String[] param = new String[]{new String(SDKMethods.decodeString(new int[]{752162205, 261719863, 937022162, -2146583787}, new int[]{17, 4, 23, 10})), new String(SDKMethods.decodeString(new int[]{1803260943}, new int[]{24}))};
                        String[] postBody = {body, key};
                        Date d = new Date();
                        // The local clock formats the provisional row's date. SendReplyHandler
                        // replaces it with the server's date on success.
                        String formattedDate = new SimpleDateFormat(new String(SDKMethods.decodeString(new int[]{1250401375, -1144069585, -1950901090, -505028099, 1926399601, 927099641, -1270048023, 1473648348, 1496617512, -345380063, -1870880188, 1223640485, 747782256, -242577803, 1940743901, 1841925718, -1608698403, 1545391817, 166809037}, new int[]{12, 19, 12, 18, 20, 11, 9, 7, 22, 3, 23, 24, 11, 1, 4, 24, 15, 14, 2}))).format(d);

                        // The provisional id is a fixed prefix followed by the current adapter
                        // count. For example, with 12 items it ends in 12.
                        String idChat = new String(SDKMethods.decodeString(new int[]{-413633168}, new int[]{14})) + adapter.getCount();

                        adapter.addMessage(new ReportMessage(idChat, 1, message, formattedDate));
                        // selectedIds tracks provisional ids that still await confirmation.
                        // SendReplyHandler removes the id once the server answers with status 1.
                        if (!adapter.selectedIds.contains(idChat)) {
                            adapter.selectedIds.add(idChat);
                        }

                        // The id is read back from the last adapter item right after the add. The
                        // handler searches for this id when it rewrites the row.
                        String oldId = adapter.getItem(adapter.getCount() - 1).id;
                        Connect.postAsync(new SendReplyHandler(ReportActivity.this, oldId, message), url, param, postBody);

                        inputField.setText(new String(SDKMethods.decodeString(new int[]{}, new int[]{})));
                    }
                }
                // Focus returns to the input field so the user can type the next message.
                sendButton.clearFocus();
                inputField.requestFocus();
            }
        });

    }

    @Override
    public void onRestart() {
        super.onRestart();
        pageSize = 9;
        offset = 0;
        loadedCount = 0;
        adapter.clear();
        reloadMessages();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads every local row and compares the count with loadedCount + pageSize. On the first load
     * that sum is 0 + 9, so 1 to 8 rows take the local path. On the local path the rows are shown
     * at once and a background sync runs. Zero rows, or 9 or more, call syncWithServer(false)
     * instead, and its response fills the adapter through loadMessages.
     */
    public void reloadMessages() {
        String[] columns = new String[]{
                new String(SDKMethods.decodeString(new int[]{-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[]{20, 19, 11, 10, 2, 13, 17, 9})),
                new String(SDKMethods.decodeString(new int[]{1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[]{9, 15, 9, 10, 1, 15})),
                new String(SDKMethods.decodeString(new int[]{2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[]{7, 1, 20, 17, 9, 15, 19})),
                new String(SDKMethods.decodeString(new int[]{1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[]{15, 17, 2, 6, 24, 15, 23, 2, 19, 16}))
        };

        ArrayList listMessages = dbHelper.queryTable(ReportMessage.class,
                DBHelper.primaryTable,
                columns,
                null,
                null,
                null,
                null,
                new String(SDKMethods.decodeString(new int[]{-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[]{2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})),
                null
        );

        // Prints the row count, loadedCount and pageSize to standard output.
        System.out.println("PRINT SIZE " + listMessages.size() + " dan " + loadedCount + " dan " + pageSize);

        if (listMessages.size() > 0 && listMessages.size() < loadedCount + pageSize) {

            // Posts a background sync. Its response later merges rows newer than the stored marker
            // value via loadMessages.
            syncWithServer(true);

            // When the adapter is empty, firstShownDate keeps this initial value and the block
            // below is skipped.
            String firstShownDate = new String(SDKMethods.decodeString(new int[] {}, new int[] {}));
            if (adapter.getCount() > 0) {
                // Remembers the date of the top item before re-inserting all local rows above it.
                // That date bounds the second query.
                firstShownDate = adapter.getItem(0).date;
                if (listMessages.size() > 0) {
                    for (int i = 0; i < listMessages.size(); i++) {
                        ReportMessage dm = ((ReportMessage) listMessages.get(i));
                        if (adapter.getCount() > 0) {
                            for (int a = 0; a < adapter.getCount(); a++) {
                                ReportMessage drm = adapter.getItem(a);
                                if (drm.id.equals(dm.id) || drm.id.equals(new String(SDKMethods.decodeString(new int[]{1175146909}, new int[]{21})))) {
                                    adapter.removeMessage(drm);
                                }
                            }
                        }
                        // Every local row goes to the top, and loadedCount grows once per row.
                        adapter.insertMessage(0, dm);
                        loadedCount += 1;
                    }
                }
            }
            ArrayList listMore;
            // An empty firstShownDate reads the whole table again. Otherwise only rows matching a
            // selection bound to that date are read.
            if (firstShownDate.isEmpty()) {
                listMore = dbHelper.queryTable(ReportMessage.class,
                        DBHelper.primaryTable,
                        columns,
                        null,
                        null,
                        null,
                        null,
                        new String(SDKMethods.decodeString(new int[]{-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[]{2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})),
                        null
                );
            } else {
                listMore = dbHelper.queryTable(ReportMessage.class,
                        DBHelper.primaryTable,
                        columns,
                        new String(SDKMethods.decodeString(new int[]{-502150284, -1177055030, 999372858, -1245905072, 607444156, 1825304217, -1797215775, -1788654969, 1287036157, 1009561192, -1398187789, -633356266}, new int[]{10, 1, 7, 18, 6, 5, 9, 11, 15, 13, 2, 16})),
                        new String[]{firstShownDate},
                        null,
                        null,
                        new String(SDKMethods.decodeString(new int[]{-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[]{2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})),
                        null
                );
            }

            if (listMore.size() > 0) {
                for (int i = 0; i < listMore.size(); i++) {
                    // At most the first 10 rows (indices 0 to 9) are merged, and the rest are
                    // ignored. For example, 14 rows add 10 items and raise loadedCount by 10.
                    if (i <= 9) {
                        ReportMessage dm = ((ReportMessage) listMore.get(i));
                        if (adapter.getCount() > 0) {
                            for (int a = 0; a < adapter.getCount(); a++) {
                                ReportMessage drm = adapter.getItem(a);
                                if ((drm.id.equals(dm.id)) || drm.id.equals(new String(SDKMethods.decodeString(new int[]{1175146909}, new int[]{21})))) {
                                    adapter.removeMessage(drm);
                                }
                            }
                        }
                        adapter.insertMessage(0, dm);
                        loadedCount += 1;
                    }
                }

                adapter.removeLastMarker();

                // As in loadMessages, 10 or more rows suggest older data, so the top marker is
                // offered.
                if(listMore.size() >= 10) adapter.addTopMarker();
            } else if (listMore.size() == 0) {
                adapter.removeLastMarker();
            }

            // Same purpose as SelectFirstRow: after an older page, move back to the top once the
            // observer has jumped to the bottom.
            if (offset > 0) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                });
            }
        } else {
            // Either no local rows exist or enough were already counted, so the server response
            // drives the display through loadMessages.
            syncWithServer(false);
        }
    }

    /**
     * Builds a request from the reporter, the room and, when present, one stored marker value. The
     * request is encoded with a random key and posted. The response is decoded, each returned row
     * is stored in the primary table, the second table is updated with the row's date, and the
     * list is then refreshed. addMessage selects the post call and which loadMessages mode runs
     * afterwards.
     */
    public final void syncWithServer(boolean addMessage) {
        String[] columns = new String[]{DBHelper.tableNameCopy};
        // The ordering is the marker column plus a fixed suffix, and the limit argument is fixed.
        // Only the first row of the result is read below.
        Cursor c = dbHelper.getWritableDatabase().query(DBHelper.tableName, columns, null, null, null, null, DBHelper.tableNameCopy + new String(SDKMethods.decodeString(new int[]{-474912511, 1491808776, -991120544, -2005430666, 2137544913}, new int[]{3, 7, 13, 5, 6})), new String(SDKMethods.decodeString(new int[]{-2137842087}, new int[]{12})));
        String lastHp = new String();
        if (c.getCount() > 0) {
            c.moveToFirst();

            // Only column 0 is visited. lastHp receives its value as text when the column holds an
            // integer or a string. Null, float or blob values leave lastHp as created.
            for (int i = 0; i < 1; i++) {
                if (i == 0) {
                    if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        lastHp += c.getInt(c.getColumnIndex(columns[i]));
                    } else {
                        if (c.getType(i) == Cursor.FIELD_TYPE_STRING) {
                            lastHp += c.getString(c.getColumnIndex(columns[i]));
                        }
                    }
                } else {
                    if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        lastHp += c.getInt(c.getColumnIndex(columns[i]));
                        lastHp += new String(SDKMethods.decodeString(new int[]{-1259060534}, new int[]{4}));
                    } else {
                        if (c.getType(i) == Cursor.FIELD_TYPE_STRING) {
                            lastHp += c.getString(c.getColumnIndex(columns[i]));
                            lastHp += new String(SDKMethods.decodeString(new int[]{-1259060534}, new int[]{4}));
                        }
                    }
                }
            }
        }
        // The cursor is closed before the network call, so no database handle stays open across
        // the asynchronous post.
        c.close();
        String updateUrl = Connect.hostMarkerPrimary + new String(SDKMethods.decodeString(new int[]{1077136874, -299848538, 2052646728, 848439765, 1947162004, 1845701496, -131848482, -1189737996, 639884196, 404913757, 934481746, 1901307161, -1688092072, 1183811676, 1297733383, 132351697, 1846725933}, new int[]{15, 5, 4, 19, 2, 21, 1, 23, 3, 15, 11, 11, 16, 1, 4, 1, 21}));
        JSONArray jsonDasar = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(new String(SDKMethods.decodeString(new int[]{1042192465, 591454458, -932076399, -1017178294, -1935363864, -504979705}, new int[]{6, 9, 10, 19, 21, 18})), reporterName);
            jsonObject.put(new String(SDKMethods.decodeString(new int[]{-1261018839, 180959528, 589994023, 496220639, 315234293, 1916899537}, new int[]{23, 17, 15, 7, 17, 24})), roomId);

            // The marker value is sent only once one has been stored, so the first sync carries
            // just the reporter and room.
            if (!lastHp.isEmpty()) {
                System.out.println("PRINT UPDATECHAT LASTHP " + lastHp);
                jsonObject.put(new String(SDKMethods.decodeString(new int[]{1822074232, 67252413, 1999881294, -1683867206, -603773903, 1117839269}, new int[]{24, 7, 20, 19, 7, 17})), lastHp);
            }

            jsonDasar.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = SDKMethods.generateRandomString(25);
        String body = SDKMethods.encryptPayload(jsonDasar.toString(), key);
        String[] param = new String[]{new String(SDKMethods.decodeString(new int[]{752162205, 261719863, 937022162, -2146583787}, new int[]{17, 4, 23, 10})), new String(SDKMethods.decodeString(new int[]{1803260943}, new int[]{24}))};
        String[] postBody = {body, key};

        // Java requires locals captured by an anonymous class to be effectively final. lastHp is
        // reassigned with +=, so a final copy is made for the callback.
        String recentHp = lastHp;
        AsyncResponse delegate = new AsyncResponse() {
            @Override
            public void onResponse(JSONArray jsonDec) {
                try {
                    // The response holds the encoded body at index 0 and its key at index 1. The
                    // decoded text is itself a JSON array of status and data.
                    String jsonKey = jsonDec.getString(1);
                    String jsonBody = jsonDec.getString(0);

                    String decrypted = SDKMethods.getInstance().decryptXorDoubleBase64(jsonBody, jsonKey);
                    JSONArray jsonUpdateChat = new JSONArray(decrypted);

                    System.out.println("PRINT OUTPUT UPDATECHAT " + jsonUpdateChat.toString());

                    // Rows are stored only when the status is 1 and index 1 holds an array. Any
                    // other status skips straight to the refresh check.
                    if (jsonUpdateChat.getInt(0) == 1 && jsonUpdateChat.optJSONArray(1) != null) {
                        JSONArray chatData = jsonUpdateChat.getJSONArray(1);
                        for (int i = 0; i < chatData.length(); i++) {
                            // Each row has its own try block, so a malformed row is skipped and
                            // the remaining rows are still stored.
                            try {
                                JSONObject obj = chatData.getJSONObject(i);
                                int chatddId = obj.getInt(new String(SDKMethods.decodeString(new int[]{-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[]{20, 19, 11, 10, 2, 13, 17, 9})));
                                int chatddParent = obj.getInt(new String(SDKMethods.decodeString(new int[]{1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[]{9, 15, 9, 10, 1, 15})));
                                String chatddMessage = obj.getString(new String(SDKMethods.decodeString(new int[]{2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[]{7, 1, 20, 17, 9, 15, 19})));
                                String chatddTextDate = obj.getString(new String(SDKMethods.decodeString(new int[]{1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[]{15, 17, 2, 6, 24, 15, 23, 2, 19, 16})));


                                // Values follow the same four-column order as the columns used for
                                // querying.
                                dbHelper.insertRow(DBHelper.primaryTable,
                                        new String[]{
                                                new String(SDKMethods.decodeString(new int[]{-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[]{20, 19, 11, 10, 2, 13, 17, 9})),
                                                new String(SDKMethods.decodeString(new int[]{1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[]{9, 15, 9, 10, 1, 15})),
                                                new String(SDKMethods.decodeString(new int[]{2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[]{7, 1, 20, 17, 9, 15, 19})),
                                                new String(SDKMethods.decodeString(new int[]{1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[]{15, 17, 2, 6, 24, 15, 23, 2, 19, 16}))
                                        },
                                        new String[]{
                                                Integer.toString(chatddId),
                                                chatddParent + new String(SDKMethods.decodeString(new int[]{}, new int[]{})),
                                                chatddMessage,
                                                chatddTextDate
                                        }
                                );

                                // Checks whether the second table holds any row. If it does,
                                // deleteRows is called with this row's date. If not, the date is
                                // inserted as that table's first row.
                                Cursor scursor = dbHelper.getWritableDatabase().query(DBHelper.tableName, new String[]{
                                        DBHelper.tableNameCopy
                                }, null, null, null, null, null, null);
                                if (scursor.getCount() > 0) {
                                    dbHelper.deleteRows(DBHelper.tableName,
                                            new String[]{DBHelper.tableNameCopy},
                                            new String[]{chatddTextDate},
                                            null,
                                            null);
                                } else {
                                    dbHelper.insertRow(DBHelper.tableName,
                                            new String[]{DBHelper.tableNameCopy},
                                            new String[]{chatddTextDate}
                                    );
                                }
                                scursor.close();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        //refresh screen
                        if (addMessage) {
                            // After a send or a local load, only the rows matching the marker
                            // value captured before the request are merged, and only when status 1
                            // returned data.
                            loadMessages(ReportActivity.this, recentHp);
                        }

                    }

                    // A blocking sync refreshes whatever the status, so the current page is shown
                    // even when the server returned no rows.
                    if (!addMessage) {
                        loadMessages(ReportActivity.this, new String(SDKMethods.decodeString(new int[]{}, new int[]{})));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The page is also loaded when the response cannot be parsed, so a failed sync
                    // still shows the local rows.
                    if (!addMessage) {
                        loadMessages(ReportActivity.this, new String(SDKMethods.decodeString(new int[]{}, new int[]{})));
                    }
                }
            }
        };
        // Background syncs use postAsync, and the blocking path used by reloadMessages uses
        // postWithProgress. Both share the same delegate.
        if (addMessage) {
            Connect.postAsync(delegate, updateUrl, param, postBody);
        } else {
            Connect.postWithProgress(delegate, updateUrl, param, postBody);
        }
    }

    /**
     * Handles the server answer to one sent reply. It holds the activity, the provisional id and
     * the text that was sent. Status 0 shows the server's message as a toast. Status 1 gives the
     * row its real id and date, refreshes the list and stores the row locally. A fixed first
     * element in the raw response shows a generic server error instead.
     */
    private static class SendReplyHandler implements AsyncResponse {
        public final ReportActivity activity;
        public final String messageId;
        public final String messageText;

        public SendReplyHandler(ReportActivity activity, String messageId, String messageText) {
            this.activity = activity;
            this.messageId = messageId;
            this.messageText = messageText;
        }

        @Override
        public void onResponse(JSONArray jsonDec) {
            try {
                if (jsonDec.get(0).equals(new String(SDKMethods.decodeString(new int[]{1032762021, -1147696900, -2042949247}, new int[]{7, 12, 20})))) {
                    Toast.makeText(activity, activity.getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                } else {
                    String jsonKey = jsonDec.getString(1);
                    String jsonBody = jsonDec.getString(0);

                    String decrypted = SDKMethods.getInstance().decryptXorDoubleBase64(jsonBody, jsonKey);
                    JSONArray reply = new JSONArray(decrypted);

                    // Statuses other than 0 and 1 change nothing.
                    switch (reply.getInt(0)) {
                        case 0:
                            Toast.makeText(activity, SDKMethods.getInstance().getMessage(reply.getString(1)), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            JSONArray jsonData = reply.getJSONArray(1);

                            // The numeric id is turned into text by concatenation so it can be
                            // compared with, and stored as, the string ids used elsewhere.
                            String chatMessageId = jsonData.getInt(0) + new String(SDKMethods.decodeString(new int[]{}, new int[]{}));
                            String chatMessageDate = jsonData.getString(1);

                            // Confirmation ends the pending state of the provisional id.
                            if (activity.adapter.selectedIds.contains(messageId)) {
                                activity.adapter.selectedIds.remove(messageId);
                            }

                            for (int i = 0; i < activity.adapter.getCount(); i++) {
                                // Marker positions are skipped before getItem is called. Every
                                // non-marker item carrying the provisional id is rewritten in
                                // place.
                                if (!activity.adapter.isMarker(i)) {
                                    ReportMessage rm = activity.adapter.getItem(i);
                                    if (rm.id.equals(messageId)) {
                                        rm.id = chatMessageId;
                                        rm.date = chatMessageDate;
                                    }
                                }
                            }

                            // notifyDataSetChanged also fires the observer from onCreate, which
                            // scrolls to the last row. invalidateViews redraws rows whose fields
                            // changed in place.
                            activity.adapter.notifyDataSetChanged();
                            activity.listView.invalidateViews();

                            String[] chatColumns = {
                                    new String(SDKMethods.decodeString(new int[]{-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[]{20, 19, 11, 10, 2, 13, 17, 9})),
                                    new String(SDKMethods.decodeString(new int[]{1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[]{9, 15, 9, 10, 1, 15})),
                                    new String(SDKMethods.decodeString(new int[]{2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[]{7, 1, 20, 17, 9, 15, 19})),
                                    new String(SDKMethods.decodeString(new int[]{1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[]{15, 17, 2, 6, 24, 15, 23, 2, 19, 16}))
                            };
                            // The confirmed row is saved with a fixed parent value, so later loads
                            // from the local table show it under its server id.
                            activity.dbHelper.insertRow(DBHelper.primaryTable, chatColumns, new String[]{
                                    chatMessageId,
                                    new String(SDKMethods.decodeString(new int[]{-837229833}, new int[]{15})),
                                    messageText,
                                    chatMessageDate
                            });
                            Objects.requireNonNull(SDKMethods.getInstance());
                    }
                }
            } catch (Throwable throwable) {
                // Any throwable, checked JSONException included, leaves onResponse unwrapped and
                // reaches whatever called the handler.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable, checked ones included, without wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // The cast to T is unchecked and erased at runtime, so the original throwable is
            // thrown unchanged. The RuntimeException return type only lets callers write throw
            // sneakyThrow(...).
            throw (T) throwable;
        }
    }

    /**
     * Posted to the list view after an older page loads, so it runs after the adapter observer has
     * moved the selection to the bottom.
     */
    private static class SelectFirstRow implements Runnable {
        public final ReportActivity activity;

        public SelectFirstRow(ReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Selecting row 0 shows the rows just inserted at the top.
            activity.listView.setSelection(0);
        }
    }
}
