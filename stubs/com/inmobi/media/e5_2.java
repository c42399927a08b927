// Stand-in for InMobi's logger (obfuscated com.inmobi.media.e5_2): b logs a message under a tag.
package com.inmobi.media;

public interface e5_2 {
    void b(String tag, String message);
}
