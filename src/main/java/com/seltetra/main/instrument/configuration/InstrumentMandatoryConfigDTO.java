/*
 * Root of a JSON document holding mandatory configuration entries, with the same metadata strings
 * as InstrumentConfigDTO but a list of MandatoryConfigElementDTO elements.
 */
package com.seltetra.main.instrument.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class InstrumentMandatoryConfigDTO {
	/**
	 * Final and created empty, so it is never null even when the JSON lacks "values".
	 */
	@JsonProperty("values"      ) public final ArrayList<MandatoryConfigElementDTO> values = new ArrayList<>();
	@JsonProperty("device"      ) private String device;
	@JsonProperty("owner"       ) private String owner;
	@JsonProperty("deviceName"  ) private String deviceName;
	@JsonProperty("modifiedDate") private String modifiedDate;
	
	public ArrayList<MandatoryConfigElementDTO> getValues() {
		return values;
	}

	public String getDevice() {
		return device;
	}

	public String getOwner() {
		return owner;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}
}
