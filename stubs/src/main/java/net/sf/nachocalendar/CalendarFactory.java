/*
 * Stand-in for nachocalendar CalendarFactory (not served by any registry here): makes date fields.
 */
package net.sf.nachocalendar;

import net.sf.nachocalendar.components.DateField;

public class CalendarFactory {

    private CalendarFactory() {
    }

    public static DateField createDateField() {
        return new DateField();
    }
}
