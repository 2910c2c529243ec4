/*
 * Loads the instrument defaults JSON into an InstrumentConfigDTO and checks the result before it
 * is used. The load is rejected when the values list is empty or a guid repeats. Accepted entries
 * are indexed by group for later lookups. Calling a getter on an entry validates it, so an
 * incomplete entry aborts the load with a RuntimeException.
 */
package com.seltetra.main.instrument.configuration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigValidator {
	private InstrumentConfigDTO dto = null;
	private Map<String, List<ConfigElementDTO>> valuesByGroup = new HashMap<>();
	private Set<String> setByGuid = new HashSet<>();
	
	public void loadAndValidateConfig(File source) throws RuntimeException {
		if(!source.exists()) {
			// Only warns; execution continues into the read, which then fails and surfaces as the
			// IOException branch below.
			CommonDialogs.show_WARNING_MESSAGE(null, "Defaults file not present");
		}
		ObjectMapper objectMapper = new ObjectMapper();
		
		try {
			dto = objectMapper.readValue(source, InstrumentConfigDTO.class);
			
			
			//Perform validation of the data
			//Check that we do not have empty lists
			if(dto.getValues().isEmpty()) {
				throw new IllegalArgumentException("empty DTO detected");
			}
			
			//Check that there are no duplicate elements
			for (ConfigElementDTO element : dto.getValues()) {
				// getGuid also validates the whole element, so an incomplete entry throws here
				// before the duplicate check. The set and map are instance fields filled on each
				// call and are never cleared.
				if(!setByGuid.add(element.getGuid())) {
					throw new IllegalArgumentException("Duplicate value(s) detected " + element.getGuid());
				}
				
				List<ConfigElementDTO> items = valuesByGroup.computeIfAbsent(element.getGroup(), k -> new ArrayList<ConfigElementDTO>());
				items.add(element);
			}
		} catch (IOException e) {
			Log.getLog().traceException(e);
			throw new RuntimeException("IO Error reading configuration defaults");
		}
	}

	public List<ConfigElementDTO> getValuesByGroup(String group) {
		if(group == null) {
			// A null group returns the full deserialised list. Any group query needs
			// loadAndValidateConfig to have succeeded first, otherwise dto is null. A group with
			// no entries returns null, not an empty list.
			return dto.getValues();
		}
		return valuesByGroup.get(group);
	}

	public List<ConfigElementDTO> getAllValues() {
		return getValuesByGroup(null);
	}
}
