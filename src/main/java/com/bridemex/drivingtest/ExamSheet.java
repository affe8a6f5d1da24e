/*
 * Holds the parts of a table query, with a fixed array of twenty column value slots.
 */
package com.bridemex.drivingtest;

public class ExamSheet
{
	private static int COLUMN_SLOTS = 20;

	public int operation;
	public String groupBy;
	public String where;
	public String table;
	public String orderBy;
	public int columnCount;
	public ColumnValue[] columns;

	public ExamSheet()
	{
		columns = new ColumnValue[COLUMN_SLOTS];
	}
}
