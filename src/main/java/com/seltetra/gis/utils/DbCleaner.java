/*
 * Opens a fixed database file path, calls resetDatabase on it, and closes it through
 * try-with-resources even when open or reset throws.
 */
package com.seltetra.gis.utils;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;

public class DbCleaner {

    public static void main(String[] args) throws Exception {
        String dbToClean = "/media/operator/Samsung_T3/SELTETRA/BOLOGNA/dataindex_v4_2016_bologna_con_grafo_empty.sqlite";

        try (ASeltetraDb db = new SeltetraDbRicercaGas()) {
            db.open(dbToClean);
            db.resetDatabase();
        }
    }
}
