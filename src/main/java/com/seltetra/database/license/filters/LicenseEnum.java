package com.seltetra.database.license.filters;

/**
 * Kind of code held in a license.
 */
public enum LicenseEnum {
    /**
     * Chooses which field widths decrypt and encrypt use for the code.
     */
    INSTRUMENT,
    SOFTWARE
}
