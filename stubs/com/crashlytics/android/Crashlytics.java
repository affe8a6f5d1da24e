// Stand-in for Crashlytics, a hosted crash-reporting service: a kit that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
