/*
 * Reads a JSON list of mandatory configuration elements with Jackson, rejects an empty list or a
 * repeated guid, and indexes the elements by group. loadAndValidateConfig must run before either
 * getter, because both read the state it fills.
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

public class MandatoryConfigValidator {

    private InstrumentMandatoryConfigDTO dto = null;
    private Map<String, List<MandatoryConfigElementDTO>> valuesByGroup = new HashMap<>();
    /**
     * Guids seen so far; Set.add returning false is what flags a duplicate.
     */
    private Set<String> setByGuid = new HashSet<>();
    
    /**
     * A missing file only shows a warning dialog and does not stop the read; any IOException from
     * Jackson is logged and rethrown as a RuntimeException.
     */
    public void loadAndValidateConfig(File source) throws RuntimeException {        
        if (!source.exists()) {
            CommonDialogs.show_WARNING_MESSAGE(null, "Defaults file not present");
        }      
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            dto = objectMapper.readValue(source, InstrumentMandatoryConfigDTO.class);
            if (dto.getValues().isEmpty()) {
                throw new IllegalArgumentException("empty DTO detected");
            }
            for (MandatoryConfigElementDTO element : dto.getValues()) {
                if (!setByGuid.add(element.getGuid())) {
                    throw new IllegalArgumentException("Duplicate value(s) detected " + element.getGuid());
                }
                // Within each group, elements keep their file order, and a group's list is created
                // on its first element.
                List<MandatoryConfigElementDTO> items = valuesByGroup.computeIfAbsent(element.getGroup(), k -> new ArrayList<>());
                items.add(element);                                
            }
        } catch (IOException e) {
            Log.getLog().traceException(e);
            throw new RuntimeException("IO Error reading configuration defaults");
        }
    }
    
    /**
     * A null group returns every element in file order; an unknown group returns null, as
     * HashMap.get does.
     */
    public List<MandatoryConfigElementDTO> getValuesByGroup(String group) {
        if (group == null) {
            return dto.getValues();
        }
        return valuesByGroup.get(group);
    }
    
    public List<MandatoryConfigElementDTO> getAllValues() {
        return getValuesByGroup(null);
    }


}
