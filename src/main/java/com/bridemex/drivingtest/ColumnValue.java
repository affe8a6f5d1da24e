/*
 * Holds one column name, its value as text, and a type code.
 */
package com.bridemex.drivingtest;

public class ColumnValue {
    public String column;
    public String value;
    public int type;
}
