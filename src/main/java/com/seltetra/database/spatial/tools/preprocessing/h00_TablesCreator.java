/*
 * Creates the tables of a gas-search spatial database at a fixed path. Before that, it registers a
 * machine with id 0, marked valid, on the application instance.
 */
package com.seltetra.database.spatial.tools.preprocessing;

import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;
import com.seltetra.main.application.SeltetraApplication;

public class h00_TablesCreator {

    public static void main( String[] args ) throws Exception {
        String dbPath = "C:/Software/Java/master/LaserOne/707060_italia_acegas/workspace/shape/db.sqlite";

        Machine machine = new Machine();
        machine.setId(0l);
        machine.setUniqueId("macaddress");
        machine.setValid(true);
        // The machine is set on the application instance before the database is opened.
        // Try-with-resources closes the database once createTableIfNeeded returns.
        SeltetraApplication.getInstance().setMachineManually(machine);

        try (ASeltetraDb db = new SeltetraDbRicercaGas()) {
            db.open(dbPath);

            db.createTableIfNeeded();
        }
    }

}
