/*
 * Maps each License to four table columns for a Glazed Lists table: the raw encrypted string, the
 * decrypted instrument serial number, the decrypted software code and the validity flag.
 */
package com.seltetra.database.license.filters;

import ca.odell.glazedlists.gui.TableFormat;

import com.seltetra.database.license.objects.License;

/**
 * License table format
 */
public class LicenseTableFormat implements TableFormat<License> {

    private final String[] names = {"License", "SerialNr", "Software", "Valid"};

    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        return names.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(int columnIndex) {
        // Indexes 0 to 3 map to the names array; any index of 4 or more gives null instead of a
        // name.
        if (columnIndex < getColumnCount()) {
            return names[columnIndex];
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getColumnValue(License license, int columnIndex) {

        switch (columnIndex) {
            case 0:
                return license.getEncryptedData();
            case 1:
                // Columns 1 and 2 decrypt on every call, so each cell read repeats the decoding of
                // its slice of the encrypted data.
                return license.decrypt(license.getEncryptedSerialNumber(), LicenseEnum.INSTRUMENT);
            case 2:
                return license.decrypt(license.getEncryptedSoftwareCode(), LicenseEnum.SOFTWARE);
            case 3:
                return license.isValid();
            default:
                return "NA";
        }

    }

}
