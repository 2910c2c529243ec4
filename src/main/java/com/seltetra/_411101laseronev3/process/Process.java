/*
 * Holds one realtime record from the device: setRealtime reads fixed offsets of a ByteBuffer and
 * hands each group of one, two or four bytes to the matching setter, which converts them through
 * Conversion. Every getter returns its field as a String, which ProcessPanel.popolate copies into
 * its text fields. Until setRealtime has run, numeric getters return "0" and character getters
 * return a one-character string holding the char zero.
 */
package com.seltetra._411101laseronev3.process;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Process {

    // valore del sensore
    private long 	valoreGAS;
    // contatore di run
    private long	cntRun;
    // stato dell'allarme
    private char	allarme;
    // indica se è stato inizializzato
    private char	inizializzato;

    /**
     * Each single-byte field holds the char that Conversion.ubyteToAsciiChar returns for its byte.
     */
    private char 	presente;
    private char	active;
    private char	versione;
    private char	release;
    /**
     * Thresholds are built from four bytes each; QLEL is built from two.
     */
    private int		sogliaAllarmeUtente1;
    private int		sogliaAllarmeUtente2;
    private char	direzioneAllarme;
    private char    allarmeAbilitato;
    private int     sogliaAllarmeSistema;
    private int     QLEL;
    /**
     * Stores the char from setVisuMode widened to int, so getVisuMode prints its numeric code; for
     * example, a char '1' displays as "49".
     */
    private int     visuMode;


    public String getValoreGAS() {
        return Long.toString(valoreGAS);
    }

    public String getCntrun() {
        return Long.toString(cntRun);
    }

    public String getAllarme() {
        return String.valueOf(allarme);
    }

    public String getInizializzato() {
        return String.valueOf(inizializzato);
    }

    public String getPresente() {
        return String.valueOf(presente);
    }

    public String getActive() {
        return String.valueOf(active);
    }

    public String getVersione() {
        return String.valueOf(versione);
    }

    public String getRelease() {
        return String.valueOf(release);
    }

    public String getSogliaAllarmeUtente1() {
        return Integer.toString(sogliaAllarmeUtente1);
    }

    public String getSogliaAllarmeUtente2() {
        return Integer.toString(sogliaAllarmeUtente2);
    }

    public String getDirezioneAllarme() {
        return String.valueOf(direzioneAllarme);
    }

    public String getAllarmeAbilitato() {
        return String.valueOf(allarmeAbilitato);
    }

    public String getSogliaAllarmeSistema() {
        return Integer.toString(sogliaAllarmeSistema);
    }

    public String getQLEL() {
        return Integer.toString(QLEL);
    }

    public String getVisuMode() {
        return Integer.toString(visuMode);
    }

    public void setActive(byte high) {
        this.active = Conversion.ubyteToAsciiChar(high);
    }

    public void setAllarmeAbilitato(byte high) {
        this.allarmeAbilitato = Conversion.ubyteToAsciiChar(high);
    }

    public void setDirezioneAllarme(byte high) {
        this.direzioneAllarme = Conversion.ubyteToAsciiChar(high);
    }

    public void setPresente(byte high) {
        this.presente = Conversion.ubyteToAsciiChar(high);
    }

    public void setInizializzato(byte high) {
        this.inizializzato = Conversion.ubyteToAsciiChar(high);
    }

    public void setQLEL(byte high, byte low) {
        this.QLEL = Conversion.u2BytesToInt(high,low);
    }

    public void setRelease(byte high) {
        this.release = Conversion.ubyteToAsciiChar(high);
    }

    /**
     * setRealtime passes the highest buffer offset first, here bytes 27, 26, 25 and 24 in that
     * order.
     */
    public void setSogliaAllarmeSistema(byte high1,byte high, byte low,byte low1) {
        this.sogliaAllarmeSistema =Conversion.u4BytesToInt(high1,high,low,low1);
    }

    public void setSogliaAllarmeUtente1(byte high1,byte high, byte low,byte low1) {
        this.sogliaAllarmeUtente1 = Conversion.u4BytesToInt(high1,high,low,low1);
    }

    public void setSogliaAllarmeUtente2(byte high1,byte high, byte low,byte low1) {
        this.sogliaAllarmeUtente2 = Conversion.u4BytesToInt(high1,high,low,low1);
    }

    public void setVersione(byte high) {
        this.versione = Conversion.ubyteToAsciiChar(high);
    }

    public void setValoreGAS(byte byte0, byte byte1, byte byte2, byte byte3) {
        this.valoreGAS = Conversion.u4BytesToLong(byte0,byte1,byte2,byte3);
    }

    /**
     * The int from u4BytesToInt is widened into the long field, so the displayed digits and any
     * minus sign match that int.
     */
    public void setCntRun(byte low3, byte low2, byte low1, byte low0) {
        this.cntRun = Conversion.u4BytesToInt(low3,low2,low1,low0);
    }

    public void setAllarme(byte allarme) {
        this.allarme = Conversion.ubyteToAsciiChar(allarme);
    }

    public void setVisuMode(byte visuMode) {
        this.visuMode = Conversion.ubyteToAsciiChar(visuMode);
    }


    /**
     * Uses absolute get(index), so the buffer's position and limit are not moved, and any position
     * the caller set is ignored. The buffer needs at least 31 bytes (offsets 0 to 30).
     */
    public void setRealtime(ByteBuffer data) {

        try {
            // Every multi-byte value is read from its highest offset down, so offset 3 goes to the
            // first parameter and offset 0 to the last.
            setValoreGAS(data.get(3),data.get(2),data.get(1),data.get(0));
            setCntRun(data.get(7),data.get(6),data.get(5),data.get(4));
            setAllarme(data.get(8));
            setInizializzato(data.get(9));
            setPresente(data.get(10));
            setActive(data.get(11));
            setVersione(data.get(12));
            setRelease(data.get(13));


            setSogliaAllarmeUtente1(data.get(17),data.get(16),data.get(15),data.get(14));
            setSogliaAllarmeUtente2(data.get(21),data.get(20),data.get(19),data.get(18));
            setDirezioneAllarme(data.get(22));
            setAllarmeAbilitato(data.get(23));

            setSogliaAllarmeSistema(data.get(27),data.get(26),data.get(25),data.get(24));
            // QLEL uses offset 29 as its first argument and 28 as its second.
            setQLEL(data.get(29),data.get(28));
            setVisuMode(data.get(30));
        }
        catch(Exception e1)
        {
            // The exception is printed and not rethrown, so the caller cannot tell a failure
            // happened. Fields set before the failing read keep their new values, while later
            // fields keep the previous record's values.
            e1.printStackTrace();
        }
    }
}
