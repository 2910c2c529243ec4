/*
 * Maps an impianto string to a three-slot String array, using a static table that is built once
 * when the class loads. The static block fills the map, and getAeegForImpianto is the only read
 * path. That method turns a miss into an array of three empty strings, so callers never receive
 * null. Every stored entry has its first slot set and the other two empty.
 */
package com.seltetra.gis.utils.report;

import java.util.HashMap;

public class AeegCodici {

    /**
     * Keys are compared with HashMap equality, so a lookup matches only the exact text, including
     * case and inner spaces. A repeated put on the same key replaces the earlier value, so the
     * last entry for a key is the one returned.
     */
    private static final HashMap<String, String[]> AEEG;


    static {
        AEEG = new HashMap<String, String[]>();

        // Keys in this group join two labels with a double-asterisk separator, and callers must
        // build the key the same way to hit these entries.
        AEEG.put("COMUNE DI BESENZONE**GAS NATURALE", new String[]{"37020","","" });
        AEEG.put("COMUNE DI CORTEMAGGIORE**GAS NATURALE", new String[]{"35293","","" });
        
        AEEG.put("2PCSMPC41 SAN PIETRO IN CERRO", new String[]{"37053","","" });
        AEEG.put("2PCSMPC40 SAN GIORGIO PIACENTINO", new String[]{"37226","","" });
        AEEG.put("2PCS346088", new String[]{"37914","","" });
        // The run of spaces inside this key is part of it, so a lookup written with a single space
        // misses and yields the empty triple.
        AEEG.put("2PCSMPC26 LUGAGNANO   VALDARDA", new String[]{"37225","","" });

        AEEG.put("92B", new String[]{"34451","","" });
        AEEG.put("92C", new String[]{"34885","","" });

        // Short codes keep their leading zero, so "01" and "1" are distinct keys, and only the
        // first is found.
        AEEG.put("62", new String[]{"36819","","" });
        AEEG.put("16", new String[]{"34452","","" });
        AEEG.put("47A", new String[]{"34453","","" });
        AEEG.put("47B", new String[]{"34454","","" });
        AEEG.put("22", new String[]{"34455","","" });
        AEEG.put("12", new String[]{"34456","","" });
        AEEG.put("25", new String[]{"34457","","" });
        AEEG.put("14", new String[]{"34458","","" });
        AEEG.put("14", new String[]{"35062","","" });
        AEEG.put("37", new String[]{"34459","","" });
        AEEG.put("01", new String[]{"34460","","" });
        AEEG.put("64", new String[]{"36821","","" });
        AEEG.put("18", new String[]{"34462","","" });
        AEEG.put("45", new String[]{"34463","","" });
        AEEG.put("54", new String[]{"34464","","" });
        AEEG.put("20", new String[]{"34887","","" });
        AEEG.put("23", new String[]{"34889","","" });
        AEEG.put("13", new String[]{"34465","","" });
        AEEG.put("02", new String[]{"34461","","" });
        AEEG.put("66", new String[]{"36822","","" });
        AEEG.put("19", new String[]{"34888","","" });
        AEEG.put("91", new String[]{"36820","","" });

        AEEG.put("2PCSM17", new String[]{"35061","","" });
        AEEG.put("2PCSM19", new String[]{"35062","","" });
        AEEG.put("2PCSM20", new String[]{"35063","","" });
        AEEG.put("2PCSM21", new String[]{"35064","","" });
        AEEG.put("2PCSM22", new String[]{"35065","","" });
        AEEG.put("2PCSM23", new String[]{"35066","","" });
        AEEG.put("2PCSM24", new String[]{"35067","","" });
        AEEG.put("2PCSM25", new String[]{"35068","","" });
        AEEG.put("2PCSM26", new String[]{"35069","","" });
        AEEG.put("2PCSM27", new String[]{"35070","","" });
        AEEG.put("2PCSM28", new String[]{"35071","","" });
        AEEG.put("2PCSM29", new String[]{"35072","","" });
        AEEG.put("2PCSM30", new String[]{"35073","","" });
        AEEG.put("2PCSM31", new String[]{"35074","","" });
        AEEG.put("2PCSM32", new String[]{"35075","","" });
        AEEG.put("2PCSM33", new String[]{"35076","","" });
        AEEG.put("2PCSM34", new String[]{"35077","","" });
        AEEG.put("2PCSM35", new String[]{"35078","","" });
        AEEG.put("2PCSM36", new String[]{"35079","","" });
        AEEG.put("2PCSM37", new String[]{"35080","","" });
        AEEG.put("2PCSM38", new String[]{"35081","","" });
        AEEG.put("2PCSM40", new String[]{"35082","","" });
        AEEG.put("2PCSM41", new String[]{"35083","","" });
        AEEG.put("2PCSM42", new String[]{"35084","","" });
        AEEG.put("2PCSM43", new String[]{"35085","","" });
        AEEG.put("2PCSM44", new String[]{"35086","","" });
        AEEG.put("2PCSM45", new String[]{"35087","","" });
        AEEG.put("2PCSM46", new String[]{"35088","","" });
        AEEG.put("2PCSM47", new String[]{"35089","","" });
        
        AEEG.put("GPCSG03", new String[]{"35090","","" });
        AEEG.put("GPCSG16", new String[]{"35092","","" });
        AEEG.put("GPCSG48", new String[]{"35093","","" });
        AEEG.put("GPCSG49", new String[]{"35094","","" });
        AEEG.put("GPCSG50", new String[]{"35095","","" });
        AEEG.put("GPCSG51", new String[]{"35096","","" });


    }

    
    
    /**
     * Returns the array held in the map itself, so changing its slots alters the table for every
     * later caller. On a miss, a fresh array of three empty strings is built on each call. A miss
     * includes a null impianto, which HashMap accepts as a key.
     */
    public static String[] getAeegForImpianto(String impianto) {
        String[] code = AEEG.get(impianto);
        if (code == null) {
            code = new String[]{"","","" };
        }
        return code;
    }
}
