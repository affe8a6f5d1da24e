/*
 * One saved exam result: its mistake count and whether it passed.
 */
package com.bridemex.drivingtest;

public class TestRecord {
    public int mistakes;
    public boolean passed;
}
