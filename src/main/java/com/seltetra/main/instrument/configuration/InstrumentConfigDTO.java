/*
 * Root of the configuration defaults JSON: instrument metadata strings plus the list of
 * configuration entries that ConfigValidator validates and indexes.
 */
package com.seltetra.main.instrument.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class InstrumentConfigDTO {
	/**
	 * Created empty at construction and never replaced, so a JSON document without "values" leaves
	 * it empty, which ConfigValidator rejects.
	 */
	@JsonProperty("values"      ) public final ArrayList<ConfigElementDTO> values = new ArrayList<>();
	@JsonProperty("device"      ) private String device;
	@JsonProperty("owner"       ) private String owner;
	@JsonProperty("deviceName"  ) private String deviceName;
	@JsonProperty("modifiedDate") private String modifiedDate;
	
	public ArrayList<ConfigElementDTO> getValues() {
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
