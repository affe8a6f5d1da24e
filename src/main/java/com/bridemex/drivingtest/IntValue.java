package com.bridemex.drivingtest;

/**
 * Envoltorio mutable de un valor entero
 */
public class IntValue
{
	public IntValue(int n)
	{
		value = n;
	}
	
	public int value;
}
