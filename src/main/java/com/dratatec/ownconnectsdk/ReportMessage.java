package com.dratatec.ownconnectsdk;

/**
 * One message of a report thread: a id, b parent (1 for the player's own messages), c text and
 * d date. DBHelper.queryList builds it from a row by reflection.
 */
public class ReportMessage {
    public String a;
    public int b;
    public String c;
    public String d;

    public ReportMessage(String a, int b, String c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
