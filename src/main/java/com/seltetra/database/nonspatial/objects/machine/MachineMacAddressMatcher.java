package com.seltetra.database.nonspatial.objects.machine;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

import com.seltetra.database.nonspatial.objects.Machine;

//Matches only machines with the given unique id
public class MachineMacAddressMatcher extends AbstractMatcherEditor<Machine> {

    /**
     * Fixed at construction; a null id would make every match throw.
     */
    private final String uniqueId;

    public MachineMacAddressMatcher(String uniqueId) {
        this.uniqueId = uniqueId;
        // The editor's matcher is matches below.
        fireChanged(this::matches);
    }

    /**
     * Every item must be a Machine, or the cast throws ClassCastException.
     */
    public boolean matches(Object item) {
        Machine machine = (Machine) item;
        return uniqueId.equals(machine.getUniqueId());
    }
}
