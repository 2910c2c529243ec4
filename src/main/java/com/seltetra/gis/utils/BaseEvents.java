/*
 * Lists each event kind the application tags points with, each constant carrying an untranslated
 * label, a numeric code and a "#rrggbb" color string. A static check at class load rejects
 * duplicate codes or duplicate color strings, so either one picks out a single constant. forEvent
 * and forEventColor look constants up by code or by parsed color and fall back to GPS_POINT.
 * Labels are translated on each getLabel call through the application singleton. isActualEvent
 * marks five GPS point kinds as not real events, and main prints every constant as a table sorted
 * by code.
 */
package com.seltetra.gis.utils;

import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Various event types with label, event code and color.
 */
public enum BaseEvents {

    /**
     * Each code and each color string must differ from all others or the static check below stops
     * the class from loading; labels may repeat, as "GPS Point" does for GPS_VSR_POINT, GPS_POINT
     * and GPS_POINT_MANUAL. Colors must be "#" followed by hex digits, because getColorInt drops
     * the first character and parses the rest in base 16. Codes need not be declared in numeric
     * order, as TEST_CHAINE_FIN (504) after TEST_CHAINE_KO (506) shows; main sorts them for
     * display.
     */
    GPS_INVALID("GPS Point Invalid", -2, "#eeeeee"), GPS_HIDDEN("GPS Point Hidden", -1, "#eeeeff"), GPS_VSR_POINT(
            "GPS Point", 0, "#000000"), GPS_POINT("GPS Point", 1, "#804000"), GPS_POINT_TEST("Test GPS Point", 2,
                    "#aaaaaa"), GPS_POINT_MANUAL("GPS Point", 3, "#010101"), GPS_POINT_OF_INTEREST(
                            "GPS Point of Interest", 4, "#FFD700"), DEBUT_TOURNEE("Mission Start", 11, "#00ff00"), LASER_ERROR_START(
                                    "Laser Error - Start", 72, "#ffff10"), LASER_ERROR_END("Laser Error - End", 82,
                                            "#ffdd10"), GPS_ERROR_START("GPS Signal Error - Start", 73,
                                                    "#ffff20"), GPS_ERROR_END("GPS Signal Error - End", 83,
                                                            "#ffdd20"), PUMP_WATER_ERROR_START("Pump Water Error - Start",
                                                                    74,
                                                                    "#ffff40"), PUMP_WATER_ERROR_END("Pump Water Error - End",
                                                                            84,
                                                                            "#ffdd40"), PUMP_ERROR_START("Pump Error - Start",
                                                                                    75,
                                                                                    "#ffff30"), PUMP_ERROR_END("Pump Error - End",
                                                                                            85,
                                                                                            "#ffdd30"), SUSPENSION_TOUR(
                                                                                                    "Mission Suspension",
                                                                                                    41,
                                                                                                    "#000066"), REPRISE_TOUR(
                                                                                                            "Mission Restart",
                                                                                                            49,
                                                                                                            "#006600"), TEST_DEBUT(
                                                                                                                    "Test - Start",
                                                                                                                    61,
                                                                                                                    "#FFCCE5"), TEST_OK(
                                                                                                                            "Test - Passed",
                                                                                                                            62,
                                                                                                                            "#a81ea8"), TEST_KO(
                                                                                                                                    "Test - Not Passed",
                                                                                                                                    63,
                                                                                                                                    "#3d033d"), TEST_FIN(
                                                                                                                                            "Test - End",
                                                                                                                                            64,
                                                                                                                                            "#6b176b"), USER_CALIBRATION_APPLIED(
                                                                                                                                                    "User Calibration",
                                                                                                                                                    66,
                                                                                                                                                    "#008080"), FIN_TOURNEE(
                                                                                                                                                            "Mission End",
                                                                                                                                                            99,
                                                                                                                                                            "#0000ff"), FIN_DEFAUT(
                                                                                                                                                                    "Error End",
                                                                                                                                                                    666,
                                                                                                                                                                    "#000fff"), VITESSE_EXCESSIVE(
                                                                                                                                                                            "Excessive Speed - Start",
                                                                                                                                                                            501,
                                                                                                                                                                            "#ffff00"), FIN_VITESSE_EXCESSIVE(
                                                                                                                                                                                    "Excessive Speed - End",
                                                                                                                                                                                    502,
                                                                                                                                                                                    "#ffdd00"), TEST_CHAINE_DEBUT(
                                                                                                                                                                                            "Measurement Line Test - Start",
                                                                                                                                                                                            503,
                                                                                                                                                                                            "#FFCCE7"), TEST_CHAINE_OK(
                                                                                                                                                                                                    "Measurement Line Test - Passed",
                                                                                                                                                                                                    505,
                                                                                                                                                                                                    "#a81eaa"), TEST_CHAINE_KO(
                                                                                                                                                                                                            "Measurement Line Test - Not Passed",
                                                                                                                                                                                                            506,
                                                                                                                                                                                                            "#3d033f"), TEST_CHAINE_FIN(
                                                                                                                                                                                                                    "Measurement Line Test - End",
                                                                                                                                                                                                                    504,
                                                                                                                                                                                                                    "#6b176e"), TEST_NOT_EXECUTED(
                                                                                                                                                                                                                            "Test not performed",
                                                                                                                                                                                                                            510,
                                                                                                                                                                                                                            "#ffc800"), PAUSE_DEBUT(
                                                                                                                                                                                                                                    "Pause - Start",
                                                                                                                                                                                                                                    51,
                                                                                                                                                                                                                                    "#a3a3a3"), PAUSE_FIN(
                                                                                                                                                                                                                                            "Pause - End",
                                                                                                                                                                                                                                            59,
                                                                                                                                                                                                                                            "#dedede"), INDICE(
                                                                                                                                                                                                                                                    "Leak",
                                                                                                                                                                                                                                                    21,
                                                                                                                                                                                                                                                    "#ff0000"), INDICE_IMPORTANT(
                                                                                                                                                                                                                                                            "Severe Leak",
                                                                                                                                                                                                                                                            22,
                                                                                                                                                                                                                                                            "#ff000a"), INDICE_CONFIRME(
                                                                                                                                                                                                                                                                    "Confirmed Leak",
                                                                                                                                                                                                                                                                    23,
                                                                                                                                                                                                                                                                    "#ff0014"), INDICE_REFUSE(
                                                                                                                                                                                                                                                                            "Refused Leak",
                                                                                                                                                                                                                                                                            24,
                                                                                                                                                                                                                                                                            "#ff001e"), INDICE_EMERGENCY(
                                                                                                                                                                                                                                                                                    "Emergency Leak",
                                                                                                                                                                                                                                                                                    25,
                                                                                                                                                                                                                                                                                    "#ff0028"), INDICE_SINE_POSIT(
                                                                                                                                                                                                                                                                                            "Leak without positioning",
                                                                                                                                                                                                                                                                                            26,
                                                                                                                                                                                                                                                                                            "#ff0032"), ANNOTATION(
                                                                                                                                                                                                                                                                                                    "Annotation",
                                                                                                                                                                                                                                                                                                    31,
                                                                                                                                                                                                                                                                                                    "#00cc66"), ANOMALIE(
                                                                                                                                                                                                                                                                                                            "Anomaly",
                                                                                                                                                                                                                                                                                                            32,
                                                                                                                                                                                                                                                                                                            "#FF9933"), CHECKPOINT(
                                                                                                                                                                                                                                                                                                                    "Check Point",
                                                                                                                                                                                                                                                                                                                    33,
                                                                                                                                                                                                                                                                                                                    "#119933"), AIR_1_START(
                                                                                                                                                                                                                                                                                                                            "Air_1_start",
                                                                                                                                                                                                                                                                                                                            27,
                                                                                                                                                                                                                                                                                                                            "#FFEEE9"), AIR_1_STOP(
                                                                                                                                                                                                                                                                                                                                    "Air_1_stop",
                                                                                                                                                                                                                                                                                                                                    28,
                                                                                                                                                                                                                                                                                                                                    "#6b1770"), GAS_1_START(
                                                                                                                                                                                                                                                                                                                                            "Gas_1_start",
                                                                                                                                                                                                                                                                                                                                            29,
                                                                                                                                                                                                                                                                                                                                            "#FFCCE9"), GAS_1_KO(
                                                                                                                                                                                                                                                                                                                                                    "Gas_1_ko",
                                                                                                                                                                                                                                                                                                                                                    30,
                                                                                                                                                                                                                                                                                                                                                    "#3d034f"), GAS_1_OK(
                                                                                                                                                                                                                                                                                                                                                            "Gas_1_ok",
                                                                                                                                                                                                                                                                                                                                                            34,
                                                                                                                                                                                                                                                                                                                                                            "#a81eb0"), AIR_2_START(
                                                                                                                                                                                                                                                                                                                                                                    "Air_2_start",
                                                                                                                                                                                                                                                                                                                                                                    35,
                                                                                                                                                                                                                                                                                                                                                                    "#FFEEEB"), AIR_2_STOP(
                                                                                                                                                                                                                                                                                                                                                                            "Air_2_stop",
                                                                                                                                                                                                                                                                                                                                                                            36,
                                                                                                                                                                                                                                                                                                                                                                            "#6b1775"), GAS_2_START(
                                                                                                                                                                                                                                                                                                                                                                                    "Gas_2_start",
                                                                                                                                                                                                                                                                                                                                                                                    37,
                                                                                                                                                                                                                                                                                                                                                                                    "#FFCCEB"), GAS_2_KO(
                                                                                                                                                                                                                                                                                                                                                                                            "Gas_2_ko",
                                                                                                                                                                                                                                                                                                                                                                                            38,
                                                                                                                                                                                                                                                                                                                                                                                            "#3d035f"), GAS_2_OK(
                                                                                                                                                                                                                                                                                                                                                                                                    "Gas_2_ok",
                                                                                                                                                                                                                                                                                                                                                                                                    39,
                                                                                                                                                                                                                                                                                                                                                                                                    "#a81ec0"), AIR_3_START(
                                                                                                                                                                                                                                                                                                                                                                                                            "Air_3_start",
                                                                                                                                                                                                                                                                                                                                                                                                            40,
                                                                                                                                                                                                                                                                                                                                                                                                            "#FFEEEC"), AIR_3_STOP(
                                                                                                                                                                                                                                                                                                                                                                                                                    "Air_3_stop",
                                                                                                                                                                                                                                                                                                                                                                                                                    42,
                                                                                                                                                                                                                                                                                                                                                                                                                    "#6b1779"), GAS_3_START(
                                                                                                                                                                                                                                                                                                                                                                                                                            "Gas_3_start",
                                                                                                                                                                                                                                                                                                                                                                                                                            43,
                                                                                                                                                                                                                                                                                                                                                                                                                            "#FFCCEC"), GAS_3_KO(
                                                                                                                                                                                                                                                                                                                                                                                                                                    "Gas_3_ko",
                                                                                                                                                                                                                                                                                                                                                                                                                                    44,
                                                                                                                                                                                                                                                                                                                                                                                                                                    "#3d036f"), GAS_3_OK(
                                                                                                                                                                                                                                                                                                                                                                                                                                            "Gas_3_ok",
                                                                                                                                                                                                                                                                                                                                                                                                                                            45,
                                                                                                                                                                                                                                                                                                                                                                                                                                            "#a81ed0"), GAS_1_OK_THRESHOLD(
                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Gas_1_ok_threshold",
                                                                                                                                                                                                                                                                                                                                                                                                                                                    53,
                                                                                                                                                                                                                                                                                                                                                                                                                                                    "#a81eb1"), GAS_2_OK_THRESHOLD(
                                                                                                                                                                                                                                                                                                                                                                                                                                                            "Gas_2_ok_threshold",
                                                                                                                                                                                                                                                                                                                                                                                                                                                            54,
                                                                                                                                                                                                                                                                                                                                                                                                                                                            "#a81ec1"), GAS_3_OK_THRESHOLD(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Gas_3_ok_threshold",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    55,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "#a81ed1"), UPWIND_START(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "Upwind_start",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            46,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "#FFCCF0"), UPWIND_STOP(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Upwind_Stop",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    47,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "#6b1780"), DOWNWIND_START(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "Downwind_start",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            48,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            "#FFCCFF"), DOWNWIND_STOP(
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "Downwind_stop",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    50,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    "#6b1790");

    /**
     * The untranslated label, translated on request by {@link #getLabel()}.
     */
    private String label;

    /**
     * Numeric event code, unique across constants; getEvent returns it as an int and getEventCode
     * as its decimal string.
     */
    private int eventCode;

    /**
     * Color as written in the declaration, "#" plus hex digits; it is unique as a string, and
     * parsed into an int on every getColorInt call.
     */
    private String hexColor;

    static {
        // Enum constants are built before this block runs, so values() already holds all of them
        // here; TreeSet.add returns false for a value it already holds, which is how duplicates
        // are found.
        TreeSet<Integer> codes = new TreeSet<>();
        TreeSet<String> colors = new TreeSet<>();
        BaseEvents[] values = values();
        for (BaseEvents baseEvents : values) {
            // The color is checked before the code, so a constant repeating both reports the
            // color. The check compares strings as written, so "#FFCCE5" and "#ffcce5" would pass
            // while getColorInt gives both the same number and forEventColor returns the first one
            // declared.
            if (!colors.add(baseEvents.hexColor)) {
                // An exception thrown from a static initializer makes the first use of the enum
                // fail with ExceptionInInitializerError and later uses with NoClassDefFoundError,
                // so a duplicate shows up as soon as any code touches the enum.
                throw new IllegalArgumentException("FOUND DUPLICATE BASEEVENT COLOR: " + baseEvents.hexColor);
            }
            if (!codes.add(baseEvents.eventCode)) {
                throw new IllegalArgumentException("FOUND DUPLICATE BASEEVENT CODE: " + baseEvents.eventCode);
            }
        }
    }

    /**
     * Stores the values without checking them; a malformed color string only fails later, with
     * NumberFormatException from getColorInt.
     */
    BaseEvents(String label, int eventCode, String hexColor) {
        this.label = label;
        this.eventCode = eventCode;
        this.hexColor = hexColor;
    }

    /**
     * The raw label is the lookup key, and the translation is fetched again on every call, so it
     * follows whatever language the application singleton holds at that moment.
     */
    public String getLabel() {
        return SeltetraApplication.getInstance().getStringTranslation(label);
    }

    /**
     * Decimal string of the code: DEBUT_TOURNEE gives "11", FIN_DEFAUT "666", GPS_INVALID "-2".
     */
    public String getEventCode() {
        return String.valueOf(eventCode);
    }

    public int getEvent() {
        return eventCode;
    }

    /**
     * Color(int) takes the low 24 bits as RGB and makes the color fully opaque.
     */
    public Color getColor() {
        return new Color(getColorInt());
    }

    /**
     * @return the integer RGB color value
     */
    public int getColorInt() {
        // Drops the leading "#"; with no "#" the first hex digit would be lost instead.
        String colorHex = hexColor.substring(1);
        // Parses base 16, so the result has no alpha bits: "#804000" gives 0x804000 = 8404992, and
        // "#000000" gives 0.
        return Integer.parseInt(colorHex, 16);
    }

    public String getColorHex() {
        return hexColor;
    }

    /**
     * Linear scan over all constants; since codes are unique, at most one can match.
     */
    public static BaseEvents forEvent(int eventCode) {
        for (BaseEvents baseEvent : BaseEvents.values()) {
            if (baseEvent.getEvent() == eventCode) {
                return baseEvent;
            }
        }
        // An unknown code falls back to GPS_POINT, so forEvent(7) and forEvent(1) both return
        // GPS_POINT and the caller cannot tell the two apart.
        return GPS_POINT;
    }

    /**
     * @param eventColor the RGB color to get the event for. If no color is found,
     *                   then {@link BaseEvents#GPS_POINT} is returned.
     * @return the matching event
     */
    public static BaseEvents forEventColor(int eventColor) {
        // Matches against getColorInt, a plain 24-bit RGB value with no alpha. INDICE's "#ff0000"
        // gives 16711680, so forEventColor(16711680) returns INDICE, while Color.RED.getRGB()
        // carries alpha (0xFFFF0000), matches nothing and yields GPS_POINT.
        for (BaseEvents baseEvent : BaseEvents.values()) {
            if (baseEvent.getColorInt() == eventColor) {
                return baseEvent;
            }
        }
        // As in forEvent, a color that matches no constant gives GPS_POINT, which is
        // indistinguishable from a real GPS_POINT match.
        return GPS_POINT;
    }

    /**
     * Compares text with the decimal form of the code, so "11" matches DEBUT_TOURNEE but "011" or
     * " 11" do not; a null argument throws NullPointerException because equals is called on it.
     */
    public boolean isSameOf(String comparisonEventCode) {
        return comparisonEventCode.equals(Integer.toString(eventCode));
    }

    /**
     * Returns true if the event actually is real.
     * 
     * @return true if the event is to be considered, false is not real.
     */
    public boolean isActualEvent() {
        // Delegates to the static form so both versions share one list of non-events.
        return isActualEvent(this);
    }

    /**
     * Returns true if the event actually is real.
     * 
     * @param event the event to check
     * @return true if the event is to be considered, false is not real.
     */
    public static boolean isActualEvent(BaseEvents event) {
        // Switching on a null enum throws NullPointerException, so callers must pass a constant.
        switch (event) {
        case GPS_HIDDEN:
        case GPS_INVALID:
        case GPS_POINT:
        case GPS_VSR_POINT:
        case GPS_POINT_TEST:
            // These five GPS kinds are not real events; GPS_POINT_MANUAL and GPS_POINT_OF_INTEREST
            // are not listed, so they fall to the default and count as real.
            return false;

        // Any constant not listed above, including any added later, counts as a real event unless
        // it is added to the cases here.
        default:
            break;
        }

        return true;
    }

    /**
     * Prints a reference table of every constant; it reads the raw labels directly, so it never
     * calls the application singleton used by getLabel.
     */
    public static void main(String[] args) {

        List<BaseEvents> eventsList = new ArrayList<>(Arrays.asList(BaseEvents.values()));
        // Subtraction is enough as a comparator because codes run only from -2 to 666 and cannot
        // overflow; the order is ascending, with GPS_INVALID first and FIN_DEFAUT last.
        Collections.sort(eventsList, (a, b) -> {
            return a.getEvent() - b.getEvent();
        });

        // Columns: name right-aligned in 25 characters, code in 3, decimal color in 9, hex color
        // in 7, then the untranslated label.
        System.out.printf("%25s %3s %9s  %7s  %s%n", "Event Name", "#", "Color", "(Hex)", "Label (untranslated)");
        System.out.println(" ------------------------ --- --------- -------- --------------------------------");
        for (BaseEvents baseEvents : eventsList) {
            // toHexString drops leading zeros, so six zeros are prefixed and the last six
            // characters kept: "#00ff00" is 65280, "ff00", then "000000ff00", then "00ff00";
            // "#000000" becomes "0" and then "000000".
            String hexColor = "000000" + Integer.toHexString(baseEvents.getColorInt());
            int colLength = hexColor.length();
            hexColor = hexColor.substring(colLength - 6, colLength);
            // The hex column comes from the parsed int, not from hexColor, and is upper-cased, so
            // "#ffff10" prints as #FFFF10 whatever case the declaration used.
            System.out.printf("%25s %3d %9d  #%s  %s%n", baseEvents, baseEvents.getEvent(), baseEvents.getColorInt(),
                    hexColor.toUpperCase(), baseEvents.label);
        }
    }
}
