/*
 * Looks up original pipe details and pipe length by customer id.
 */
package com.seltetra.database.spatial;

public interface IDbOriginalPipesHandler {

    String[][] getOriginalPipeInfoByCustomerId(String customerId);

    double getLengthByCustomerId(String customerId);

}
