// Stand-in for InMobi's issue reporter (obfuscated com.inmobi.media.p5_2): a takes one crash event.
package com.inmobi.media;

public interface p5_2 {
    void a(b2_2 event);
}
