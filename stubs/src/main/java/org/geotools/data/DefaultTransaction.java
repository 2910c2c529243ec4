/*
 * Stand-in for GeoTools DefaultTransaction (not served by any registry here): keeps each store's
 * pending changes and writes them on commit().
 */
package org.geotools.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultTransaction implements Transaction {

    private final Map<Object, State> states = new LinkedHashMap<>();

    public synchronized void putState( Object key, State state ) {
        states.put(key, state);
    }

    public synchronized State getState( Object key ) {
        return states.get(key);
    }

    public synchronized void commit() throws IOException {
        for( State state : new ArrayList<>(states.values()) ) {
            state.commit();
        }
    }

    public synchronized void rollback() throws IOException {
        for( State state : new ArrayList<>(states.values()) ) {
            state.rollback();
        }
    }

    public synchronized void close() {
        states.clear();
    }
}
