/*
 * Holds test counts, the pass percentage and per-test records for the stats screen.
 */
package com.bridemex.drivingtest;

import java.util.ArrayList;

public class TestStats {
    public int testsTaken;
    public int testsPassed;
    public float passPercent;
    ArrayList<TestRecord> results = new ArrayList<TestRecord>();
}
