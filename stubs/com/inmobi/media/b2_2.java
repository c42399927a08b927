// Stand-in for InMobi's crash event (obfuscated com.inmobi.media.b2_2): wraps the caught exception.
package com.inmobi.media;

public class b2_2 {
    public final Exception a;

    public b2_2(Exception exception) {
        this.a = exception;
    }
}
