package com.bridemex.drivingtest;

public class ExamSheet
{
	private static int QUESTION_SLOTS = 20;

	public int index;
	public String code;
	public String label;
	public String note;
	public String text;
	public int total;
	public ColumnValue[] questions;

	public ExamSheet()
	{
		questions = new ColumnValue[QUESTION_SLOTS];
	}
}
