package com.bridemex.drivingtest;

public class TestRecord {
    public int attempts;
    public boolean passed;
}
