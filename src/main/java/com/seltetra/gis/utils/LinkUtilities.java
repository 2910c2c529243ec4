/*
 * Turns an OpenStreetMap link whose fragment holds map=zoom/lat/lon into a Google Maps link at the
 * same zoom, which both marks and centres on that coordinate.
 */
package com.seltetra.gis.utils;

public class LinkUtilities {

    public static String osm2gmapConverter( String osmUrl ) {
        try {
            // The link needs exactly one "#map=" and, after it, exactly one "&", else
            // IllegalArgumentException; the sample in main gives z=18 and q, ll
            // 44.726842395151444+10.78634942563893.
            String[] split = osmUrl.split("#map=");
            if (split.length != 2) {
                throwIt(osmUrl);
            }
            String[] subSplit = split[1].split("&");
            if (subSplit.length != 2) {
                throwIt(osmUrl);
            }
            String[] zoomLatLon = subSplit[0].split("/");
            String zoomLevel = zoomLatLon[0];
            String lat = zoomLatLon[1];
            String lon = zoomLatLon[2];

            String gmapLink = "http://maps.google.com/maps?&z=" + zoomLevel + "&q=" + lat + "+" + lon + "&ll=" + lat + "+" + lon;
            return gmapLink;
        } catch (Exception e) {
            throw e;
        }
    }
    
    private static void throwIt( String osmUrl ) {
        throw new IllegalArgumentException("Could not convert link: " + osmUrl);
    }

    public static void main( String[] args ) {
        String url = "http://www.openstreetmap.org/?mlat=44.726842395151444&mlon=10.78634942563893#map=18/44.726842395151444/10.78634942563893&id=28641";
        System.out.println(osm2gmapConverter(url));
    }
}
