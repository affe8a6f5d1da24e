/*
 * Sends each log level to the matching android.util.Log call, all under one stored tag.
 */
package com.amazon.device.ads;

import android.util.Log;

/**
 * Writes log messages to Logcat under the configured tag.
 */
class LogcatLogger implements LogWriter {
    private String tag;

    @Override
    public void verbose(final String s) {
        Log.v(tag, s);
    }

    @Override
    public void debug(final String s) {
        Log.d(tag, s);
    }

    @Override
    public void info(final String s) {
        Log.i(tag, s);
    }

    @Override
    public void warn(final String s) {
        Log.w(tag, s);
    }

    @Override
    public void error(final String s) {
        Log.e(tag, s);
    }

    @Override
    public LogWriter withTag(final String tag) {
        // The tag changes on this same instance rather than on a copy, so every holder of this
        // logger writes under the new tag afterward.
        this.setTag(tag);
        return this;
    }

    public LogcatLogger setTag(final String tag) {
        this.tag = tag;
        return this;
    }
}
