/*
 * A configuration entry deserialised by Jackson that converts to bytes like ConfigElementDTO, but
 * with fewer required fields. Its guarded getters require guid, group, name, type and address, and
 * leave value and klass unchecked. Unlike ConfigElementDTO there is no location, notes,
 * calibration value or disabled flag; the extra klass string defaults to empty.
 */
package com.seltetra.main.instrument.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MandatoryConfigElementDTO extends ConfigElementDTOExtractor {
	@JsonProperty("guid"   ) private String  guid   ;
	@JsonProperty("group"  ) private String  group  ;
	@JsonProperty("name"   ) private String  name   ;
	@JsonProperty("value"  ) private String  value  ;
	@JsonProperty("type"   ) private String  type   ;
	@JsonProperty("address") private String  address;
	/**
	 * Defaults to "" when absent from the JSON; getKlass does not run the completeness check.
	 */
	@JsonProperty("klass"  ) private String  klass = "";
	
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
		// The value itself is not checked, so this may return null or "". A null value then fails
		// inside getByteBuffer when parsed or encoded.
		return value;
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
	public String getKlass() {
		return klass;
	}
	/**
	 * Same ordered check as ConfigElementDTO but without value; only the first missing field is
	 * reported.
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
		else if(type == null || type.isEmpty()) {
			throw new RuntimeException("Config element is empty (type)");
		}
		else if(address == null || address.isEmpty()) {
			throw new RuntimeException("Config element is empty (address)");
		}
	}
	
	@Override
	public String toString() {
		// Uses the raw guid so printing never triggers the completeness check.
		return String.format("MandatoryConfigElementDTO:%s@%s", guid, Integer.toHexString(this.hashCode()));
	}
	
	public void setValue(String newValue) {
		this.value = newValue;
	}
}
