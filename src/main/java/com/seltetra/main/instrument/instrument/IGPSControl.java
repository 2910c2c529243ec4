/*
 * Declares GPS queries: getGPSInfo takes an instrument and reports success as a boolean, while the
 * other getters report validity, memory, page, record and logging values.
 */
package com.seltetra.main.instrument.instrument;

public interface IGPSControl
{
	boolean getGPSInfo( IInstrument i );

	boolean isGPSInfoValid();

	int getGPSMemoryCapacity();

	int getGPSPageCount();

	int getGPSPageSize();

	int getGPSRecordsPerPageCount();

	int getGPSRecordSize();

	int getGPSFirstPageNumber();

	int getGPSCurrentPageNumber();

	int getGPSMaxPageNumber();

	float getGPSPercentageUsed();

	byte getGPSEnabled();

	byte getGPSLogEnabled();

	long getGPSSurveyId();

	int getGPSDecimation();

	int getGPSDecimationThreshold();
}
