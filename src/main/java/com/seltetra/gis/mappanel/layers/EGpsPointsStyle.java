/*
 * Three ways GPS points can be drawn.
 */
package com.seltetra.gis.mappanel.layers;

public enum EGpsPointsStyle {
    POINTS, DASHED, LINES;
}
