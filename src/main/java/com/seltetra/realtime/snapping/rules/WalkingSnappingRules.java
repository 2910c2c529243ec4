/*
 * Snapping rules for walking; the no-argument constructor repeats the base class defaults, so a
 * jump more than twice the previous step counts as an outlier.
 */
package com.seltetra.realtime.snapping.rules;

public class WalkingSnappingRules extends SnappingRules
{
	public WalkingSnappingRules()
	{
		maxSnappingfactor = 1.0;
		minSnappingfactor = 0.7;
		outlayerDistanceMultiplicationFactor = 2;
		streetVicinityMultiplicationFactor = 2;
	}
	
	/**
	 * The snapping factors keep the base class defaults of 0.7 and 1.0.
	 */
	public WalkingSnappingRules(final double outlayerDistanceMultiplicationFactor, final double streetVicinityMultiplicationFactor)
	{
		this.outlayerDistanceMultiplicationFactor = outlayerDistanceMultiplicationFactor;
		this.streetVicinityMultiplicationFactor = streetVicinityMultiplicationFactor;
	}

}
