package com.bridemex.drivingtest;

/**
 * POJO para guardar el resultado de evaluación del test
 */
public class TestScore
{	
	public int correctGeneral;
	public int correctRoad;
	public int correctTotal;
	public int mistakes;
	public float score;
	public boolean passed;
}
