package com.dratatec.pocongoutbreak;

public final class BuildConfig {
}
