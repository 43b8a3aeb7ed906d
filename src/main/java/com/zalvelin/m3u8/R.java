package com.zalvelin.m3u8;

public final class R {
    private R() {

    }
}
