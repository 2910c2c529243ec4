/*
 * Stand-in for GeoTools Transaction (not served by any registry here): groups the changes of
 * feature stores until commit(); AUTO_COMMIT makes them at once.
 */
package org.geotools.data;

import java.io.IOException;

public interface Transaction extends AutoCloseable {

    /** The changes one store keeps in a transaction. */
    interface State {
        void commit() throws IOException;

        void rollback() throws IOException;
    }

    /** Changes made under this transaction are written at once. */
    Transaction AUTO_COMMIT = new Transaction(){
        public void putState( Object key, State state ) {
            throw new UnsupportedOperationException("AUTO_COMMIT keeps no state");
        }
        public State getState( Object key ) {
            return null;
        }
        public void commit() {
        }
        public void rollback() {
        }
        public void close() {
        }
    };

    void putState( Object key, State state );

    State getState( Object key );

    void commit() throws IOException;

    void rollback() throws IOException;

    void close();
}
