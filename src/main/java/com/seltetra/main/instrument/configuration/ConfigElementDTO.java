/*
 * Holds one configuration entry deserialised by Jackson from JSON properties of the same names,
 * and supplies the value, type and guid that ConfigElementDTOExtractor turns into bytes. Most
 * getters first check that all seven core string fields are present and non-empty, so reading any
 * one field fails unless the whole entry is complete. ConfigValidator relies on this through
 * getGuid and getGroup, so an incomplete entry makes the whole load fail.
 */
package com.seltetra.main.instrument.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigElementDTO extends ConfigElementDTOExtractor {
	@JsonProperty("guid"   ) private String  guid   ;
	@JsonProperty("group"  ) private String  group  ;
	@JsonProperty("name"   ) private String  name   ;
	@JsonProperty("value"  ) private String  value  ;
	@JsonProperty("valueCalib") private String  valueCalib;
	@JsonProperty("type"   ) private String  type   ;
	@JsonProperty("address") private String  address;
	@JsonProperty("location") private String  location;
	@JsonProperty("disabled") private boolean disabled = false;
	@JsonProperty("notes")    private String notes = "";

	public void setValue(String newValue) {
		this.value = newValue;
	}
	
	@Override
	public String getGuid() {
		throwREIfEmpty();
		return guid;
	}
	public String getGroup() {
		throwREIfEmpty();
		return group;
	}
	public String getName() {
		throwREIfEmpty();
		return name;
	}
	@Override
	public String getValue() {
		throwREIfEmpty();
		return value;
	}
	/**
	 * Not guarded by throwREIfEmpty, so this may return null when the JSON has no valueCalib.
	 */
	public String getValueCalib() {
		return valueCalib;
	}
	@Override
	public String getType() {
		throwREIfEmpty();
		return type;
	}
	public String getAddress() {
		throwREIfEmpty();
		return address;
	}
	public String getLocation() {
		throwREIfEmpty();
		return location;
	}
	
	/**
	 * Fields are checked in a fixed order and only the first missing one is named; valueCalib,
	 * notes and disabled are not checked. An entry whose value is "" fails here, so every guarded
	 * getter throws for it, including getGuid.
	 */
	private void throwREIfEmpty() {
		if     (guid == null || guid.isEmpty()) {
			throw new RuntimeException("Config element is empty (guid)");
		}
		else if(group == null || group.isEmpty()) {
			throw new RuntimeException("Config element is empty (group)");
		}
		else if(name == null || name.isEmpty()) {
			throw new RuntimeException("Config element is empty (name)");
		}
		else if(value == null || value.isEmpty()) {
			throw new RuntimeException("Config element is empty (value)");		
		}
		else if(type == null || type.isEmpty()) {
			throw new RuntimeException("Config element is empty (type)");
		}
		else if(address == null || address.isEmpty()) {
			throw new RuntimeException("Config element is empty (address)");		
		}
		else if(location == null || location.isEmpty()) {
			throw new RuntimeException("Config element is empty (location)");		
		}
	}

	public boolean isDisabled() {
		return disabled;
	}
	@Override
	public String toString() {
		// Reads the guid field directly rather than through getGuid, so printing an incomplete
		// entry does not throw.
		return String.format("DefaultConfigElementDTO:%s@%s", guid, Integer.toHexString(this.hashCode()));
	}
}
