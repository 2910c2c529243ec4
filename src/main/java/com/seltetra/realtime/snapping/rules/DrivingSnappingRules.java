/*
 * Snapping rules for driving, where a jump more than three times the previous step counts as an
 * outlier, against two in the base class.
 */
package com.seltetra.realtime.snapping.rules;

public class DrivingSnappingRules extends SnappingRules
{
	public DrivingSnappingRules()
	{
		maxSnappingfactor = 1.0;
		minSnappingfactor = 0.7;
		outlayerDistanceMultiplicationFactor = 3;
		streetVicinityMultiplicationFactor = 2;
	}
	
	/**
	 * The snapping factors keep the base class defaults of 0.7 and 1.0.
	 */
	public DrivingSnappingRules(final double outlayerDistanceMultiplicationFactor, final double streetVicinityMultiplicationFactor)
	{
		this.outlayerDistanceMultiplicationFactor = outlayerDistanceMultiplicationFactor;
		this.streetVicinityMultiplicationFactor = streetVicinityMultiplicationFactor;
	}

}
