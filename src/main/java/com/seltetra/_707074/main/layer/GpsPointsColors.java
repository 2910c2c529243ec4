/*
 * Five named point colours, each holding a replaceable Color; enum constants are single shared
 * instances, so a change shows wherever that constant is read.
 */
package com.seltetra._707074.main.layer;

import java.awt.Color;

public enum GpsPointsColors {

    THRESHOLD_4(new Color(0,176,240)),
    THRESHOLD_3(new Color(0,200,0)),
    WARNING(new Color(255,255,0)),
    ALERT(new Color(255,128,0)),
    ALARM(new Color(255,0,0));

    private Color pointColor;

    GpsPointsColors(Color col){
        pointColor = col;
    }

    public Color getColor() {
        return pointColor;
    }

    public void setColor(Color col) {
        this.pointColor = col;
    }

    /**
     * Adds the leading '#' when missing, so "ff0000" and "#ff0000" decode alike.
     */
    public void setColor(String colHex) {
        if(colHex.startsWith("#"))
            this.pointColor = Color.decode(colHex);
        else
            this.pointColor = Color.decode("#"+colHex);
    }




}
