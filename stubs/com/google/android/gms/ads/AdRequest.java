// Stand-in for AdMob's AdRequest. Built either as new AdRequest(Builder) (obfuscated form) or
// through Builder.build() (plain form); it carries nothing the stand-in ads need.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
