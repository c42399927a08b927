package com.dratatec.ownconnectsdk;

/**
 * One message of a report thread: its id, parent (1 for the player's own messages), text and
 * date. DBHelper.queryList builds it from a row by reflection.
 */
public class ReportMessage {
    public String id;
    public int parent;
    public String text;
    public String date;

    public ReportMessage(String id, int parent, String text, String date) {
        this.id = id;
        this.parent = parent;
        this.text = text;
        this.date = date;
    }
}
