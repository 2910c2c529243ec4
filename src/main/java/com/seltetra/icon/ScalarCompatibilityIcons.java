/*
 * Builds icon Images at runtime from a resource name by handing named parts, sizes and colors to
 * the Icon class. The public createImage normalizes the name and then routes it. A name ending in
 * "px" carries a size and is looked up in supportedSizeables; any other name is looked up whole in
 * supportedFixed. Each enum has its own private switch that draws the matching image: scalable
 * drawings derive all dimensions from one size argument, while fixed drawings use hard-coded
 * dimensions. A name that matches nothing is reported on standard error and answered with a
 * placeholder image, and main renders the known names into a dialog grid and writes each one to a
 * PNG file.
 */
package com.seltetra.icon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.Collator;
import java.util.Collection;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.io.FilenameUtils;

// Resizable Icon Collection used in the application
public class ScalarCompatibilityIcons {
    /**
     * Names that can be drawn at any size. A request reaches this set only when its base name ends
     * in "px", and the text before the size must equal a constant exactly, case included. Several
     * constants share one drawing through fall-through cases, for example camera and macchinaFoto,
     * or Ghiacc, Ghiacciato_ and ghiacciato. Constant names keep underscores because the lookup
     * turns every hyphen in a request into an underscore before matching.
     */
    public enum supportedSizeables { abbassaTappetiA, abbassaTappetiV, abs_,
        AcancellaVie, addContolPoints, addLandfill, aggiungiVia, aggiungiViaX, alarmThreshold,
        alzaTappetiA, alzaTappetiV, arrow_right, asciutto, avvioLavoro, bagnato, barra,
        bombola, BTconnetti, BTdisconnetti, buzzerOff, buzzerOn, calendar, calibration, cambiaVia,
        camera, cancellaVie, cancTubo, certificate, check, cleanPump,
        clock, computer, copy, DBbackup, doc, docOPEN,
        docPIU, download, DOWNLOAD, elimina_Vie, eliminaVie, errorPump,
        exGEOMEDIA, exit, export, exportCSV, exportDB, exportGPX, exportKML, exportKMZ, exportRSF,
        exportSHP, exportTXT, filter, filterX, FindPlace, folder, Ghiacc, Ghiacciato_, ghiacciato,
        gps, gpsOff, grafico, hide, impianto, importH, ImportContolPoint, ImportContolPoints,
        ImportLandfill, importLogGps, importOffice, importPipes, impostazioni, info, infoGps,
        infoSession, inspCar, inspFoot, Keyboard, LaserOne,
        lenteMeno, lentePiu, lenteResize, LenteTubo, license, Logo, macchinaFoto, mappaCoordinate, mappaPunti,
        mapPDF, maps, mapSHP, marker, measure, mensile, metrex2_, Metrex3_, move, moveTubo, noMove, noPump, nota_mano,
        notes, Nuvoloso, odorgas, office, pausaLavoro, pedestrian, Pioggia, plus, protheo, pulizia, pump, pumpPausa, ReliminaVie,
        REL_,rel_,rimuoviVia, rimuoviViaX,roadInfo, salvaEmissione, salvaEmissioneManuale, salvaFuga, salvaFugaManuale,
        salvaPerdita, salvaPerditaManuale, sat, satellite, satelliteExt, SavePlace, selectOperation,
        SHP, sincro, Sole, speed, stampaEmissione, stampaFuga, stampaPerdita, stampaReport, start,
        statistiche, stop, tappeti, testLaserone, testMTX, testProtheo, time, toolbox, tuboInfo,
        Umid, umido, user, VeliminaVie, Ventoassente, Ventoforte, Ventomoderato,  view,
        warning, XmappaPunti, zoomBox, zoomToRoad, zoomTubo, zoomTubo_ };
    /**
     * Names drawn at fixed dimensions, matched only when the base name does not end in "px". None
     * of these constants ends in "px", so names like Cestino48px2, whose "px" sits in the middle,
     * still reach this set. arrow_right, Keyboard and user also exist in supportedSizeables, and
     * the presence or absence of the px suffix decides which of the two drawings a caller gets.
     */
    public enum supportedFixed { arrow_left, arrow_right, Cestino48px2, compassTransp, seltetraLogoLQTransp,
        Keyboard, pan, pdf, ScaricaDati48px2, ScaricaDati48pxOdorgas2, seriesx32, seriesx48,
        sessionExit, sessionExport, strokewidth_1, strokewidth_2, strokewidth_3, strokewidth_4, strokewidth_5,
        sync, toolbar_contract, toolbar_expand, user };

    // Create Image compatible with specified fixed Symbol
    private static Image createImage(supportedFixed fixedIcon) {
        // Stays null only if a constant has no case below; the public createImage then reports the
        // name and substitutes the placeholder, so a constant added to the enum without a case is
        // drawn as the missing image rather than failing.
        Image retImage = null;

        // The integers passed alongside part names are forwarded unchanged to Icon; their meaning
        // is defined there, so copy an existing value when adding a similar icon rather than
        // inventing one.
        switch (fixedIcon) {
            case arrow_left:
                retImage  = Icon.createImage("o_arrow_left", 48);
                break;
            case arrow_right:
                retImage  = Icon.createImage("o_arrow_right", 48);
                break;
            case Cestino48px2:
                retImage  = Icon.createImage("i_trashcan", 48);
                break;
            case compassTransp:
                // Color.darker scales each channel by 0.7 and truncates, so applying it twice
                // takes pure green (0,255,0) to (0,178,0) and then to (0,124,0). The inner part is
                // built at 55, not 48, so this icon is larger than the plain 48 arrow icons.
                retImage  = Icon.createBackgroundImage(Color.GREEN.darker().darker(), 0, true,
                                               Icon.createImage("i_north", 55));
                break;
            case seltetraLogoLQTransp:
                // The logo is drawn with two explicit dimensions, 441 and 304, and is by far the
                // largest fixed image; main skips it when building the preview grid.
                retImage  = Icon.createImage("l_seltetra", 441, 304);
                break;
            case Keyboard:
                retImage  = Icon.createImage("i_key", 66, 36);
                break;
            case pan:
                retImage  = Icon.createCombinedImage("i_map", 1794, "i_arrows_out", 1542, 32);
                break;
            case pdf:
                // The two null arguments leave only the "PDF" text for this file-type image,
                // unlike the sizeable export icons, which pass both a file part and a download
                // part.
                retImage  = Icon.createFileTypeImage("PDF", null, null, 32);
                break;
            case ScaricaDati48px2:
                retImage  = Icon.createCombinedImage("o_graph", 1282, "d_office", 1286, "i_arrow_out", 1283, 48);
                break;
            case ScaricaDati48pxOdorgas2:
                retImage  = Icon.createCombinedImage("d_rivelgas", 1538, "d_office", 1286, "i_arrow_out", 1283, 48);
                break;
            case seriesx32:
                retImage  = Icon.createImage("i_folder", 32);
                break;
            case seriesx48:
                retImage  = Icon.createImage("i_folder", 48);
                break;
            case sessionExit:
                // Delegates to the scalable exit drawing at a fixed size of 32, so any change to
                // the exit case also changes this icon.
                retImage  = createImage(supportedSizeables.exit, 32);
                break;
            case sessionExport:
                retImage  = Icon.createCombinedImage("i_file", 1800, "i_arrow_right", 1033, 32);
                break;
            case strokewidth_1:
                // The five strokewidth images share one layout: an opaque 100 by 25 canvas
                // (TYPE_INT_RGB has no alpha) painted white, then a full-width black band centered
                // on row 12. Only the band's top row and height change between them.
                BufferedImage imgSW1 = new BufferedImage(100, 25, BufferedImage.TYPE_INT_RGB);
                Graphics2D gSW1 = imgSW1.createGraphics();
                gSW1.setColor(Color.WHITE);
                gSW1.fillRect( 0, 0, 100, 25);
                gSW1.setColor(Color.BLACK); // linea
                // Rows 12 to 13, a 2-pixel band.
                gSW1.fillRect( 0, 12, 100, 2); // linea in mezzo
                // Releases the graphics context once drawing is done; the pixels stay in the
                // BufferedImage that is returned.
                gSW1.dispose(); // fine edit
                retImage = imgSW1;
                break;
            case strokewidth_2:
                BufferedImage imgSW2 = new BufferedImage(100, 25, BufferedImage.TYPE_INT_RGB);
                Graphics2D gSW2 = imgSW2.createGraphics();
                gSW2.setColor(Color.WHITE);
                gSW2.fillRect( 0, 0, 100, 25);
                gSW2.setColor(Color.BLACK); // linea
                // Rows 10 to 14, a 5-pixel band, still centered on row 12.
                gSW2.fillRect( 0, 10, 100, 5); // linea in mezzo
                gSW2.dispose(); // fine edit
                retImage = imgSW2;
                break;
            case strokewidth_3:
                BufferedImage imgSW3 = new BufferedImage(100, 25, BufferedImage.TYPE_INT_RGB);
                Graphics2D gSW3 = imgSW3.createGraphics();
                gSW3.setColor(Color.WHITE);
                gSW3.fillRect( 0, 0, 100, 25);
                gSW3.setColor(Color.BLACK); // linea
                // Rows 8 to 16, a 9-pixel band.
                gSW3.fillRect( 0, 8, 100, 9); // linea in mezzo
                gSW3.dispose(); // fine edit
                retImage = imgSW3;
                break;
            case strokewidth_4:
                BufferedImage imgSW4 = new BufferedImage(100, 25, BufferedImage.TYPE_INT_RGB);
                Graphics2D gSW4 = imgSW4.createGraphics();
                gSW4.setColor(Color.WHITE);
                gSW4.fillRect( 0, 0, 100, 25);
                gSW4.setColor(Color.BLACK); // linea
                // Rows 6 to 18, a 13-pixel band.
                gSW4.fillRect( 0, 6, 100, 13); // linea in mezzo
                gSW4.dispose(); // fine edit
                retImage = imgSW4;
                break;
            case strokewidth_5:
                BufferedImage imgSW5 = new BufferedImage(100, 25, BufferedImage.TYPE_INT_RGB);
                Graphics2D gSW5 = imgSW5.createGraphics();
                gSW5.setColor(Color.WHITE);
                gSW5.fillRect( 0, 0, 100, 25);
                gSW5.setColor(Color.BLACK); // linea
                // Rows 4 to 20, a 17-pixel band, the widest of the series.
                gSW5.fillRect( 0, 4, 100, 17); // linea in mezzo
                gSW5.dispose(); // fine edit
                retImage = imgSW5;
                break;
            case sync:
                retImage  = Icon.createImage("i_arrow_sync", 32);
                break;
            case toolbar_contract:
                // toolbar_contract and toolbar_expand pass the same two integers, 1281 and 1284,
                // and differ only in using up or down arrows; both are drawn at 55.
                retImage  = Icon.createCombinedImage("o_arrow_up", 1281, "o_arrow_up", 1284, 55);
                break;
            case toolbar_expand:
                retImage  = Icon.createCombinedImage("o_arrow_down",1281, "o_arrow_down", 1284, 55);
                break;
            case user:
                retImage  = Icon.createImage("o_person", 32);
                break;
            // Every current constant has a case above, so this is reached only by a constant added
            // later without its own drawing.
            default:
                break;
        }

        return retImage;
    }

    // Create Image compatible with specified Sizeable Symbol
    private static Image createImage(supportedSizeables sizeable, int size) {
        // Returned null only when no case matches, which the public lookup turns into the
        // placeholder; every drawing below takes its dimensions from size.
        Image retImage = null;

        switch (sizeable) {
            case abbassaTappetiA:
                // The four carpet icons differ only in the button part (o_btn_down or o_btn_up)
                // and in the background color applied next (orange for the A names, green for the
                // V names). The hex literals are plain ints: 0x00_00_08_00 is 2048, the same value
                // barra and tappeti pass in decimal, and 0x00_00_04_00 is 1024.
                Image carpetsDownA = Icon.createCombinedImage("d_carpets",     0x00_00_00_00,
                                                      "i_button_frame", 0x00_00_08_00,  "o_btn_down", 0x00_00_04_00, size);
                // createBackgroundImage returns a new image, so its result must be reassigned; the
                // image from the previous step is only the input.
                carpetsDownA = Icon.createBackgroundImage(new Color(0xFF, 0x80, 0x00), 0.1, true, carpetsDownA);
                retImage = carpetsDownA;
                break;
            case abbassaTappetiV:
                Image carpetsDownV = Icon.createCombinedImage("d_carpets",     0x00_00_00_00,
                                                      "i_button_frame", 0x00_00_08_00,  "o_btn_down", 0x00_00_04_00, size);
                carpetsDownV = Icon.createBackgroundImage(new Color(20, 192, 0), 0.1, true, carpetsDownV);
                retImage = carpetsDownV;
                break;
            case abs_:
                // The text icons abs_, REL_/rel_, start and stop share this recipe: a colored
                // background around a bare button frame, then a caption written straight into the
                // pixels. The cast to BufferedImage throws ClassCastException if Icon ever returns
                // another Image type.
                Image icnAbs = Icon.createBackgroundImage(new Color(0x66, 0x02, 0x66),  0.1, true,
                                                 Icon.createImage("i_button_frame", size));
                // The caption is white at 75% opacity, so a little of the purple background shows
                // through the letters.
                Icon.overlayText((BufferedImage)icnAbs, "ABS", new Color(1f, 1f, 1f, 0.75f), 0.35, 0.8, 0.5, 0.5);
                retImage = icnAbs;
                break;
            case AcancellaVie:
                retImage  = Icon.createCombinedImage("i_map", 0, "i_path", 0, "o_crossout_semi", 1282, size);
                break;
            case addContolPoints:
                retImage  = Icon.createCombinedImage("i_map", 1792, "i_pin", 1024, "o_add", 774, size);
                break;
            case addLandfill:
                // addLandfill draws its marker by hand on top of the combined image. The marker is
                // scaled from size/8 with integer division: for size 64 the offset is 8, giving a
                // rectangle at (8,8) that is 40 wide and 24 high. Below size 8 the offset becomes
                // 0 and the rectangle has no area.
                int icnLandfillAddOffset = size / 8;
                BufferedImage imgLandfillAdd = (BufferedImage)Icon.createCombinedImage("i_map", 1792, "o_add", 774, size);
                Graphics2D g2 = imgLandfillAdd.createGraphics();
                // Float division keeps the stroke width proportional even when it is thin: 8/6f is
                // about 1.33 pixels for size 64, where integer division would give 1.
                g2.setStroke(new BasicStroke(icnLandfillAddOffset /6f));
                g2.setColor(Color.MAGENTA);
                g2.drawRect(        icnLandfillAddOffset, icnLandfillAddOffset, icnLandfillAddOffset * 5, icnLandfillAddOffset * 3);
                // The fill uses magenta at 10% alpha and is painted after the outline, so it
                // lightly tints the area the outline encloses and also covers the inner half of
                // the stroke.
                g2.setColor(new Color(1.0f, 0.0f, 1.0f, 0.1f));
                g2.fillRect(        icnLandfillAddOffset, icnLandfillAddOffset, icnLandfillAddOffset * 5, icnLandfillAddOffset * 3);
                g2.dispose();
                retImage = imgLandfillAdd;
                break;
            case aggiungiVia:
                retImage  = Icon.createCombinedImage("i_map",1792, "o_box", 1024, "o_add", 774,  size);
                break;
            case aggiungiViaX:
                // The X variants reuse the complete drawing of their base icon as the first
                // argument, then add a semi crossout at offset 0,0 and the same size. Changing the
                // base case's arguments therefore does not change the X variant unless both are
                // edited.
                retImage  = Icon.createCombinedImage(Icon.createCombinedImage("i_map",1792, "o_box", 1024,
                                                                 "o_add", 774,  size),
                                            0, 0, "o_crossout_semi", 0, size);
                break;
            case alarmThreshold:
                retImage  = Icon.createImage("o_alarm", size);
                break;
            case alzaTappetiA:
                Image carpetsUpA = Icon.createCombinedImage("d_carpets",     0x00_00_00_00,
                                                    "i_button_frame", 0x00_00_08_00,  "o_btn_up", 0x00_00_04_00, size);
                carpetsUpA = Icon.createBackgroundImage(new Color(0xFF, 0x80, 0x00), 0.1, true, carpetsUpA);
                retImage = carpetsUpA;
                break;
            case alzaTappetiV:
                Image carpetsUpV = Icon.createCombinedImage("d_carpets",     0x00_00_00_00,
                                                    "i_button_frame", 0x00_00_08_00,  "o_btn_up", 0x00_00_04_00, size);
                carpetsUpV = Icon.createBackgroundImage(new Color(20, 192, 0), 0.1, true, carpetsUpV);
                retImage = carpetsUpV;
                break;
            case arrow_right:
                // Unlike the fixed arrow_right, which uses one arrow at 48, this scalable version
                // passes o_arrow_right twice with the integers 1288 and 1289.
                retImage  = Icon.createCombinedImage("o_arrow_right", 1288, "o_arrow_right", 1289, size);
                break;
            case asciutto:
                retImage  = Icon.createImage("i_soil_dry", size);
                break;
            case avvioLavoro:
                retImage  = Icon.createCombinedImage("i_map", 1792, "i_path", 1537, "o_play", 774, size);
                break;
            case bagnato:
                retImage  = Icon.createImage("i_soil_wet", size);
                break;
            case barra:
                retImage = Icon.createBackgroundImage(new Color(0xFF, 0xA0, 0x00), 0.1, true,
                                                      Icon.createCombinedImage("d_bar", "i_button_frame", 2048, size));
                break;
            case bombola:
                retImage  = Icon.createImage("i_gasbottle", size);
                break;
            case BTconnetti:
                // BTconnetti and BTdisconnetti pass the same two parts and integers; BTconnetti
                // only adds the red crossout as a third part.
                retImage  = Icon.createCombinedImage("o_bluetooth", 1538, "i_usb", 1542, "o_crossout_red", 1542, size);
                break;
            case BTdisconnetti:
                retImage  = Icon.createCombinedImage("o_bluetooth", 1538, "i_usb", 1542, size);
                break;
            case buzzerOff:
                // buzzerOff is buzzerOn's button on a gray background instead of blue, with a red
                // crossout combined on top of the finished image.
                retImage  = Icon.createCombinedImage(Icon.createBackgroundImage(Color.GRAY, 0.1, true,
                                                                     Icon.createCombinedImage("o_btn_alarm", 1280,
                                                                                 "i_button_frame", 2048, size)),
                                            0, 0, "o_crossout_red", 1792, size);
                break;
            case buzzerOn:
                retImage  = Icon.createBackgroundImage(new Color(1, 97, 206), 0.1, true,
                                               Icon.createCombinedImage("o_btn_alarm", 1280, "i_button_frame", 2048, size));
                break;
            case calendar:
                retImage  = Icon.createImage("i_calendar", size);
                break;
            case calibration:
                retImage  = Icon.createImage("i_tools", size);
                break;
            case cambiaVia:
            // Fall-through cases share one drawing, so editing this case changes both cambiaVia
            // and moveTubo.
            case moveTubo:
                retImage  = Icon.createCombinedImage("i_road", 1538, "i_pipe", 1800, "i_arrows_out", 1542, size);
                break;
            case camera:
            case macchinaFoto:
                retImage  = Icon.createImage("i_camera", size);
                break;
            case cancellaVie:
                retImage  = Icon.createCombinedImage("i_map", 0, "i_path", 0, "o_crossout_red", 1282, size);
                break;
            case cancTubo:
                retImage  = Icon.createCombinedImage("i_map", 0, "i_pipe", 1285, "o_crossout_red", 1285, size);
                break;
            case certificate:
            case license:
                retImage  = Icon.createImage("i_license", size);
                break;
            case check:
                // This overload passes no integer for d_office and 1286 for o_graph.
                retImage  = Icon.createCombinedImage("d_office", "o_graph", 1286, size);
                break;
            case cleanPump:
                retImage  = Icon.createBackgroundImage(new Color(1, 97, 206), 0.1, true,
                                               Icon.createCombinedImage("o_btn_clean",1280, "i_button_frame", 2048, size));
                break;
            case clock:
            case time:
                retImage  = Icon.createImage("i_clock", size);
                break;
            case computer:
            case office:
                retImage  = Icon.createImage("d_office", size);
                break;
            case copy:
                retImage  = Icon.createCombinedImage("i_file", 1801, "i_file", 1288, "i_arrow_right", 775, size);
                break;
            case DBbackup:
                retImage  = Icon.createCombinedImage("i_database", 1794, "o_save", 1286, size);
                break;
            case doc:
                // The session icons are requested at 1.2 times the size, truncated to an int: size
                // 64 asks Icon for 76 (76.8 truncated). The result may therefore be larger than
                // the size the caller requested.
                retImage  = Icon.createImage("i_session_current", (int)(size * 1.2));
                break;
            case docOPEN:
                retImage  = Icon.createImage("i_session_old", (int)(size * 1.2));
                break;
            case docPIU:
                retImage  = Icon.createImage("i_session_new", (int)(size * 1.2));
                break;
            case download:
                retImage  = Icon.createImage("o_download", size);
                break;
            case DOWNLOAD:
                // Reached from the public lookup only when the request has the gif extension,
                // because "download" with any other extension maps to the lowercase download
                // constant.
                retImage  = Icon.createImage("i_session_import", (int)(size * 1.2));
                break;
            case elimina_Vie:
            case eliminaVie:
                retImage  = Icon.createCombinedImage("i_map",1792, "i_path", 1537, "o_add", 774,  size);
                break;
            case errorPump:
            case noPump:
                // errorPump and noPump share the pump button on a red background with m_warning
                // combined on top; pump itself uses a blue background and no overlay.
                retImage  = Icon.createCombinedImage(Icon.createBackgroundImage(new Color(222, 0 , 0), 0.1, true,
                                                                     Icon.createCombinedImage("o_btn_pump", 1280,
                                                                                 "i_button_frame", 2048, size)),
                                            0, 0, "m_warning", 6, size);
                break;
            case exGEOMEDIA:
                retImage  = Icon.createCombinedImage("i_map", 1286, "d_protheo", 1538, "i_arrow_out", 9, size);
                break;
            case exit:
                // sessionExit in the fixed set delegates to this case at size 32.
                retImage  = Icon.createCombinedImage("i_door", "i_arrow_left", 9, size);
                break;
            case export:
                // The file part is 5/8 of the icon. The expression evaluates left to right as
                // (size*5)/8, so size 64 gives 320/8 = 40; written as size*(5/8) it would always
                // be 0. An offset of size - i6size (24 for size 64) equals the room left beside a
                // 40-pixel part in a 64-pixel icon.
                int i6size = size * 5/8;
                BufferedImage img6 = (BufferedImage) (Icon.createImage("i_file", i6size));
                // Three text rows are written into the small file image before it is combined, so
                // they shrink together with it.
                Icon.overlayText(img6, "EX", Color.DARK_GRAY, 0.2, 0.7, 0.35, 0.4);
                Icon.overlayText(img6, "PO", Color.DARK_GRAY, 0.2, 0.7, 0.5,  0.6);
                Icon.overlayText(img6, "RT", Color.DARK_GRAY, 0.2, 0.7, 0.65, 0.8);
                // The small file image is passed in place of a part name, together with the two
                // offsets computed above, and the arrow is then added to that result.
                Image i7 = Icon.createCombinedImage("d_office", 1538, img6, size - i6size, size - i6size, size);
                retImage = Icon.createCombinedImage(i7, 0, 0, "i_arrow_out", 1283, size);
                break;
            case exportCSV:
                // Every export file-type icon pairs a text label with a file part and the same
                // o_download part; exportKML and exportKMZ differ only in their label.
                retImage  = Icon.createFileTypeImage(".CSV", "f_csv", "o_download", size);
                break;
            case exportDB:
                retImage  = Icon.createFileTypeImage(".DB", "i_database", "o_download", size);
                break;
            case exportGPX:
                retImage  = Icon.createFileTypeImage(".GPX", "i_globe", "o_download", size);
                break;
            case exportKML:
                retImage  = Icon.createFileTypeImage(".KML", "f_kml", "o_download", size);
                break;
            case exportKMZ:
                retImage  = Icon.createFileTypeImage(".KMZ", "f_kml", "o_download", size);
                break;
            case exportRSF:
                retImage  = Icon.createFileTypeImage(".RSF", "f_package", "o_download", size);
                break;
            case exportSHP:
            case SHP:
                retImage  = Icon.createFileTypeImage(".SHP", "f_geo", "o_download", size);
                break;
            case exportTXT:
                retImage  = Icon.createFileTypeImage(".TXT", "f_txt", "o_download", size);
                break;
            case filter:
                retImage  = Icon.createImage("i_filter", size);
                break;
            case filterX:
                retImage  = Icon.createCombinedImage("i_filter", "o_crossout_red", 1792, size);
                break;
            case FindPlace:
                retImage  = Icon.createCombinedImage("i_location", 1538, "i_magnifyng_glass", 0, size);
                break;
            case folder:
                retImage  = Icon.createImage("i_folder", size);
                break;
            case Ghiacc:
            case Ghiacciato_:
            case ghiacciato:
                retImage  = Icon.createImage("i_soil_icy", size);
                break;
            case gps:
            case move:
                retImage  = Icon.createImage("i_gps", size);
                break;
            case gpsOff:
            case noMove:
                // Crossed-out variants such as this one and filterX use the three-argument
                // overload with the red crossout and 1792.
                retImage  = Icon.createCombinedImage("i_gps", "o_crossout_red", 1792, size);
                break;
            case grafico:
                retImage  = Icon.createImage("o_graph", size);
                break;
            case hide:
                retImage  = Icon.createCombinedImage("i_pipe", 1792, "o_crossout_semi", 0, size);
                break;
            case impianto:
                retImage  = Icon.createCombinedImage("i_plant", 1538, "i_magnifyng_glass", 0, size);
                break;
            case importH:
            case importOffice:
            case importPipes:
                // Same 5/8 layout as export, with a file-and-plant image built at the reduced size
                // and an incoming arrow instead of an outgoing one. The lookup maps the request
                // "import" to importH before matching, because import is a Java keyword and cannot
                // be an enum constant.
                int i3size = size * 5/8;
                BufferedImage img3 = (BufferedImage) Icon.createCombinedImage("i_file", "i_plant", 1280, i3size);
                Image i4 = Icon.createCombinedImage("d_office", 1538, img3, size - i3size, size - i3size, size);
                retImage = Icon.createCombinedImage(i4, 0, 0, "i_arrow_in", 1285, size);
                break;
            case ImportContolPoint:
            case ImportContolPoints:
                retImage  = Icon.createCombinedImage("i_map", 1792, "i_pin", 1024, "o_up", 774, size);
                break;
            case ImportLandfill:
                // Same hand-drawn magenta rectangle as addLandfill, sized from size/8, with o_up
                // in place of o_add.
                int icnLandfillImportOffset = size / 8;
                BufferedImage imgLandfillImport = (BufferedImage)Icon.createCombinedImage("i_map", 1792, "o_up", 774, size);
                Graphics2D g2a = imgLandfillImport.createGraphics();
                g2a.setStroke(new BasicStroke(icnLandfillImportOffset /6f));
                g2a.setColor(Color.MAGENTA);
                g2a.drawRect(        icnLandfillImportOffset, icnLandfillImportOffset, icnLandfillImportOffset * 5, icnLandfillImportOffset * 3);
                g2a.setColor(new Color(1.0f, 0.0f, 1.0f, 0.1f));
                g2a.fillRect(        icnLandfillImportOffset, icnLandfillImportOffset, icnLandfillImportOffset * 5, icnLandfillImportOffset * 3);
                g2a.dispose();
                retImage = imgLandfillImport;
                break;
            case importLogGps:
                retImage  = Icon.createCombinedImage("i_map_round", "i_database", 6, size);
                break;
            case impostazioni:
            case toolbox:
                retImage  = Icon.createCombinedImage("i_gear", 1792, "i_tools", 0, size);
                break;
            case info:
            case infoGps:
                retImage  = Icon.createCombinedImage("m_info", 2, "i_location", 1539, "o_finger", 6, size);
                break;
            case infoSession:
                Image imgSessionProperties = Icon.createImage("i_properties", size);
                // The red SESSION caption is drawn directly into the pixels of the properties
                // image, so the cast requires Icon to return a BufferedImage.
                Icon.overlayText((BufferedImage)imgSessionProperties, "SESSION", Color.RED, 0.2, 0.6, 0.5, 0.28);
                retImage  = imgSessionProperties;
                break;
            case inspCar:
                retImage  = Icon.createImage("i_vehicular", size);
                break;
            case inspFoot:
            case pedestrian:
                retImage  = Icon.createImage("i_pedestrian", size);
                break;
            case Keyboard:
                retImage  = Icon.createImage("i_key", size);
                break;
            case LaserOne:
                retImage  = Icon.createImage("d_laserone", size);
                break;
            case lenteMeno:
                retImage  = Icon.createCombinedImage("o_minus", 1287, "i_magnifyng_glass", 0, size);
                break;
            case lentePiu:
                retImage  = Icon.createCombinedImage("o_plus", 1287, "i_magnifyng_glass", 0, size);
                break;
            case lenteResize:
                retImage  = Icon.createCombinedImage("i_arrows_in", 1538, "i_magnifyng_glass", 0, size);
                break;
            case LenteTubo:
            case zoomTubo:
            case zoomTubo_:
                retImage  = Icon.createCombinedImage("i_pipe", 1538, "i_magnifyng_glass", 0, size);
                break;
            case Logo:
                retImage  = Icon.createImage("l_seltetra", size);
                break;
            case mappaCoordinate:
                // The two coordinate strings are fixed sample text overlaid on the map image; they
                // do not come from any location data.
                BufferedImage imgAcMan = (BufferedImage)Icon.createCombinedImage("i_map", 1792,"i_pin", 1024, "o_enter", 774, size);
                Icon.overlayText(imgAcMan, "12°34'56.7\"N", Color.DARK_GRAY, 0.14, 0.85, 0.45,  0.16);
                Icon.overlayText(imgAcMan, "65°43'21.0\"E", Color.DARK_GRAY, 0.14, 0.85, 0.55,  0.54);
                retImage = imgAcMan;
                break;
            case mappaPunti:
                retImage  = Icon.createCombinedImage("i_map",1792, "i_pin", 1024, "o_add", 774,  size);
                break;
            case mapPDF:
                retImage  = Icon.createCombinedImage("i_map", 1794, "f_pdf", 6, size);
                break;
            case maps:
                retImage  = Icon.createImage("i_globe", size);
                break;
            case mapSHP:
                retImage  = Icon.createCombinedImage("i_map", 1794, "f_geo", 6, size);
                break;
            case marker:
                retImage  = Icon.createImage("i_marker", size);
                break;
            case measure:
                retImage  = Icon.createImage("i_measure", size);
                break;
            case mensile:
                retImage  = Icon.createCombinedImage("i_spreadsheet", 1794, "i_calendar", 1286, size);
                break;
            case metrex2_:
                retImage  = Icon.createImage("d_metrex2", size);
                break;
            case Metrex3_:
                retImage  = Icon.createImage("d_metrex3", size);
                break;
            case nota_mano:
                retImage  = Icon.createCombinedImage("i_note", 1794, "o_finger", 6, size);
                break;
            case notes:
                retImage  = Icon.createImage("i_note", size);
                break;
            case Nuvoloso:
                retImage  = Icon.createImage("i_weather_cloudy", size);
                break;
            case odorgas:
                retImage  = Icon.createImage("d_rivelgas", size);
                break;
            case pausaLavoro:
                retImage  = Icon.createCombinedImage("i_map", 1792, "i_path", 1537, "o_pause", 774, size);
                break;
            case Pioggia:
                retImage  = Icon.createImage("i_weather_rainy", size);
                break;
            case plus:
                retImage  = Icon.createImage("d_rivelgas", size);
                break;
            case protheo:
                retImage  = Icon.createImage("d_protheo", size);
                break;
            case pulizia:
                retImage  = Icon.createImage("i_broom", size);
                break;
            case pump:
                retImage  = Icon.createBackgroundImage(new Color(1, 97, 206), 0.1, true,
                                               Icon.createCombinedImage("o_btn_pump",1280, "i_button_frame", 2048, size));
                break;
            case pumpPausa:
                retImage  = Icon.createCombinedImage(Icon.createBackgroundImage(Color.GRAY, 0.1, true,
                                                                     Icon.createCombinedImage("o_btn_pump", 1280,
                                                                                 "i_button_frame", 2048, size)),
                                            0, 0, "o_pause", 6, size);
                break;
            case ReliminaVie:
                // Built from the same base arguments as eliminaVie, plus a semi crossout combined
                // over the finished image.
                retImage  = Icon.createCombinedImage(Icon.createCombinedImage("i_map",1792, "i_path", 1537, "o_add", 774,  size),
                                            0, 0, "o_crossout_semi", 0, size);
                break;
            case REL_:
            case rel_:
                // REL_ and rel_ fall through to one drawing, a teal button frame with a REL
                // caption.
                Image icnRel = Icon.createBackgroundImage(new Color(0x02, 0x66, 0x66), 0.1, true,
                                                  Icon.createImage("i_button_frame", size));
                Icon.overlayText((BufferedImage)icnRel, "REL", new Color(1f, 1f, 1f, 0.75f), 0.35, 0.8, 0.5, 0.5);
                retImage = icnRel;
                break;
            case rimuoviVia:
                retImage  = Icon.createCombinedImage("i_map", 1792, "i_path", 1537, "o_remove", 774, size);
                break;
            case rimuoviViaX:
                retImage  = Icon.createCombinedImage(Icon.createCombinedImage("i_map", 1792, "i_path", 1537, "o_remove", 774, size),
                                            0, 0, "o_crossout_semi", 0, size);
                break;
            case roadInfo:
                retImage  = Icon.createCombinedImage("m_info", 2, "i_road", 1536, "o_finger", 6, size);
                break;
            case salvaEmissione:
                retImage  = Icon.createCombinedImage("o_anomaly", 1794, "o_save", 6, size);
                break;
            case salvaEmissioneManuale:
                retImage  = Icon.createCombinedImage("o_anomaly", 1794, "o_finger", 6, size);
                break;
            case salvaFuga:
                retImage  = Icon.createCombinedImage("i_pipe", 0, "o_gas", 2, "o_save", 6, size);
                break;
            case salvaFugaManuale:
                retImage  = Icon.createCombinedImage("i_pipe", 0, "o_gas", 2, "o_finger", 6, size);
                break;
            case salvaPerdita:
                retImage  = Icon.createCombinedImage("i_pipe", 0, "o_water", 6, "o_save", 2, size);
                break;
            case salvaPerditaManuale:
                retImage  = Icon.createCombinedImage("i_pipe", 0, "o_water", 2, "o_finger", 6, size);
                break;
            case sat:
                retImage  = Icon.createImage("o_sat", size);
                break;
            case satellite:
                retImage  = Icon.createImage("i_sat", size);
                break;
            case satelliteExt:
                Image imgSatExt = Icon.createImage("i_sat", size);
                // Color(0x336EFF) reads the int as packed RGB with full opacity; the EXT caption
                // is drawn straight onto the satellite image.
                Icon.overlayText((BufferedImage) imgSatExt,  "EXT",     new Color(0x336EFF), 0.37, 0.0, 0.37, 0.86);
                retImage = imgSatExt;
                break;
            case SavePlace:
                retImage  = Icon.createCombinedImage("i_location", 1794, "o_save", 6, size);
                break;
            case selectOperation:
                retImage  = Icon.createCombinedImage("d_office", "i_gear", 1542, size);
                break;
            case sincro:
                retImage  = Icon.createCombinedImage("d_office", 1538, "i_arrow_sync", 1286, size);
                break;
            case Sole:
                retImage  = Icon.createImage("i_weather_sunny", size);
                break;
            case speed:
                retImage  = Icon.createImage("i_speed", size);
                break;
            case stampaEmissione:
                retImage  = Icon.createCombinedImage("o_anomaly", 1794, "i_printer", 6, size);
                break;
            case stampaFuga:
                retImage  = Icon.createCombinedImage("i_pipe", 0, "o_gas",2, "i_printer", 1542, size);
                break;
            case stampaPerdita:
                retImage  = Icon.createCombinedImage("i_pipe", 0, "o_water", 2, "i_printer", 1542, size);
                break;
            case stampaReport:
                retImage  = Icon.createImage("i_printer", size);
                break;
            case start:
                // start and stop use the same button recipe as abs_. Their captions use the larger
                // first value 0.23 rather than 0.35, and stop's white is 90% opaque while start's
                // is fully opaque.
                Image icnStart = Icon.createBackgroundImage(new Color(20, 202, 0), 0.1, true,
                                                    Icon.createImage("i_button_frame", size));
                Icon.overlayText((BufferedImage) icnStart, "START", new Color(0xFFFFFF), 0.23, 0.8, 0.5, 0.5);
                retImage = icnStart;
                break;
            case statistiche:
                retImage  = Icon.createCombinedImage("i_spreadsheet", 1794, "o_stats", 1542, size);
                break;
            case stop:
                Image icnStop = Icon.createBackgroundImage(new Color(222, 0, 0), 0.1, true,
                                                                Icon.createImage("i_button_frame", size));
                Icon.overlayText((BufferedImage) icnStop, "STOP", new Color(1f, 1f, 1f, 0.9f), 0.23, 0.8, 0.5, 0.5);
                retImage = icnStop;
                break;
            case tappeti:
                retImage  = Icon.createBackgroundImage(new Color(20, 192, 0), 0.1, true,
                                                                 Icon.createCombinedImage("d_carpets", "i_button_frame", 2048, size));
                break;
            case testLaserone:
                // The gas bottle part is requested with two dimensions, size/3 and size (21 and 64
                // for size 64), so it stays narrow next to the device image.
                retImage  = Icon.createCombinedImage("d_laserone", 0, Icon.createImage("i_gasbottle",size /3, size), 0, 0, size);
                break;
            case testMTX:
                retImage  = Icon.createCombinedImage("d_metrex3", 0, Icon.createImage("i_gasbottle", size /3, size), 0, 0, size);
                break;
            case testProtheo:
                // testProtheo passes the bottle image first and the device part second, the
                // reverse of testLaserone and testMTX.
                retImage  = Icon.createCombinedImage(Icon.createImage("i_gasbottle", size /3, size), 0, 0, "d_protheo", 0, size);
                break;
            case tuboInfo:
                retImage  = Icon.createCombinedImage("m_info", 2, "i_pipe", 1792, "o_finger", 6, size);
                break;
            case Umid:
            case umido:
                retImage  = Icon.createImage("i_soil_moist", size);
                break;
            case user:
                retImage  = Icon.createCombinedImage("i_folder", "o_person", 1285, size);
                break;
            case VeliminaVie:
                retImage  = Icon.createCombinedImage("i_map", 0, "i_path", 0, "o_crossout_semi", 0, size);
                break;
            case Ventoassente:
                retImage  = Icon.createImage("i_wind_absent", size);
                break;
            case Ventoforte:
                retImage  = Icon.createImage("i_wind_strong", size);
                break;
            case Ventomoderato:
                retImage  = Icon.createImage("i_wind_mild", size);
                break;
            case view:
                retImage  = Icon.createImage("i_magnifyng_glass", size);
                break;
            case warning:
                retImage  = Icon.createImage("o_anomaly", size);
                break;
            case XmappaPunti:
                retImage  = Icon.createCombinedImage("i_map", 1792,"i_pin", 1024, "o_crossout_red", 1792, size);
                break;
            case zoomBox:
                retImage  = Icon.createCombinedImage("o_box", 1538, "i_magnifyng_glass", 0, size);
                break;
            case zoomToRoad:
                retImage  = Icon.createCombinedImage("i_road", 1538, "i_magnifyng_glass", 0, size);
                break;
            // Every current constant has a case above, so this is reached only by a constant added
            // later without a drawing.
            default:
                break;
        };

        return retImage;
    }

    // Create the Image of the Compatibility icon referenced by specified name
    public static Image createImage(String resourceName) {
        // Stays null unless one of the enum switches produces an image.
        Image retImage = null;
        // Default used when a name ends in "px" but neither parse below yields a number, for
        // example "sincropx".
        int size = 64;
        // The extension is dropped and hyphens become underscores, so "abs-64px.png" becomes
        // "abs_64px" and can match the constant abs_.
        String nameToken = FilenameUtils.removeExtension(resourceName).replace("-", "_");
        // The px suffix decides which enum is searched, so any name without it never reaches the
        // scalable set, even if such a constant exists.
        if (nameToken.endsWith("px")) {
            try {
                // A three-digit size is tried first, taking the three characters just before "px":
                // "Logo128px" gives 128 and leaves "Logo". For "exit32px" the slice is "t32",
                // which throws NumberFormatException, and the fallback runs. A name shorter than
                // five characters makes substring throw, which is caught the same way. A name
                // ending in a digit directly followed by a two-digit size is read as a three-digit
                // size.
                size = Integer.valueOf(nameToken.substring(nameToken.length() - 5, nameToken.length() - 2));
                nameToken = nameToken.substring(0, nameToken.length() - 5);
            } catch (Exception e) {
            	try {
            		// Two-digit fallback: "exit32px" yields 32 and leaves "exit", and "abs_64px"
            		// yields 64 and leaves "abs_". If this also fails, size stays 64 and the "px"
            		// remains in nameToken, so the name matches no constant.
            		size = Integer.valueOf(nameToken.substring(nameToken.length() - 4, nameToken.length() - 2));
                    nameToken = nameToken.substring(0, nameToken.length() - 4);
            	} catch (Exception _e) {
            		// ignore error in case might be a sizable with no size
            	}
            }
            if (nameToken.equals("import")) {
                nameToken = "importH";
            }
            // The extension is read from the original resourceName because nameToken has already
            // lost it; the comparison is case-sensitive, so only a lowercase "gif" selects
            // DOWNLOAD.
            if (nameToken.equals("download") && "gif".equals(FilenameUtils.getExtension(resourceName))) {
            	nameToken = "DOWNLOAD";
            }

            // execute lookup in the set of Sizeables
            for (supportedSizeables sizeable : supportedSizeables.values()) {
                if (sizeable.name().equals(nameToken)) {
                    retImage = createImage(sizeable, size);
                }
            }
        } else {
            // execute lookup in the set of Fixed
            for (supportedFixed fixedIcon : supportedFixed.values()) {
                if (fixedIcon.name().equals(nameToken)) {
                    retImage = createImage(fixedIcon);
                }
            }
        }

        // Unmatched names are reported on standard error and given the i_missing_image part at 32,
        // so this method's own lookups never return null for an unknown name.
        if (retImage == null) {
            System.err.println("Missing Compatibility Image -> " + resourceName);
            retImage = Icon.createImage("i_missing_image", 32);
        }

        return retImage;
    }

    // Create the ImageIcon of the Compatibility icon referenced by specified name
    public static javax.swing.Icon createImageIcon(String resourceName) {
        // Wraps the result of the name lookup, so unknown names also produce an icon showing the
        // placeholder image.
        return new ImageIcon(createImage(resourceName));
    }

    // Utility for testing icons built
    // create the list of supported icon names and produces images in a folder to check results
    // beside commons build icons based on the application design alternate compatibility ones
    // are displayed in a popup Dialog
    public static void main(String[] args) throws Exception {
        // Dialog
        class IconDialog extends JDialog {
            /**
             * With no owner window and TOOLKIT_MODAL modality, the dialog blocks input to other
             * windows of the same toolkit while it is shown.
             */
            public IconDialog() {
                super(null, ModalityType.TOOLKIT_MODAL);
                setTitle("Compatibility Icons");
                setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                setIconImage(Icon.createImage("l_seltetra", 32));
            }
        }

        // Dialog Window for displaying compatible icons
        JDialog dlgSvgIcons = new IconDialog();

        // panel to display icons, done with checkered background
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                // Paints a checkerboard behind the icons: light gray first, then 10 by 10 white
                // squares.
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D)g;
                g2.setPaint(new Color(0xEA, 0xEA, 0xEA));
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.setPaint(Color.WHITE);
                // offset alternates between 10 and 0 on each 10-pixel row, starting at 10 on the
                // first row, and squares are placed every 20 pixels across, so white squares in
                // neighboring rows are staggered.
                for (int hi = 0, offset = 0; hi < getHeight(); hi+= 10) {
                    offset = (offset > 0) ? 0 : 10;
                    for (int wi = 0; wi < getWidth(); wi+= 20) {
                        g2.fillRect(wi + offset, hi, 10, 10);
                    }
                }
            }
        };

        // panel as grid of 6 columns
        panel.setLayout(new GridLayout(0, 6, 0,0));

        // icon name list, in alphabetic order
        Collection<String> namesList = new TreeSet<String>(Collator.getInstance());
        // Scalable names get a "64px" suffix so the lookup routes them to the scalable set at size
        // 64; fixed names are added bare. The TreeSet orders names with the default locale's
        // Collator, and entries that the Collator considers equal are stored only once.
        for (supportedSizeables sizeable : supportedSizeables.values())
            namesList.add(sizeable.name() + "64px");
        for (supportedFixed fixedIcon : supportedFixed.values())
            namesList.add(fixedIcon.name());

        // create the list of icons
        int doneCount = 0, missingCount = 0;
        // Each PNG is written under this directory with the icon name plus ".png" as its file
        // name.
        File outDir = new File("C:\\temp");
        // The loop follows the Collator order of the set, so both the grid and the file writes
        // appear alphabetically rather than in enum order.
        for (String name : namesList) {
            // endsWith tests the logo constant name against each list entry, so only the exact
            // name "seltetraLogoLQTransp" or any of its suffixes present in the list are skipped; in
            // practice this excludes just the large logo from the grid and output files.
            if (supportedFixed.seltetraLogoLQTransp.name().endsWith(name)) {
                continue;
            }
            // create & add icon to the displayed list
            javax.swing.Icon icon = ScalarCompatibilityIcons.createImageIcon(name);
            // The name is shown as the label text beside its icon, and the GridLayout places six
            // labels per row, adding rows as needed.
            JLabel lblIcon = new JLabel(name, icon, JLabel.CENTER);
            panel.add(lblIcon);

            // save as png file
            File outFile = new File(outDir, name + ".png");

            // The icon's image is redrawn onto a TYPE_INT_ARGB buffer so the alpha channel is kept
            // in the PNG, whatever Image type Icon returned.
            Image img = ((ImageIcon)(icon)).getImage();
            BufferedImage bi = new BufferedImage(img.getWidth(null),img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = bi.createGraphics();
            g2.drawImage(img, 0, 0, null);
            g2.dispose();

            // ImageIO.write throws IOException when the file cannot be written; main declares
            // throws Exception, so such a failure ends the run before the dialog is shown.
            ImageIO.write(bi, "png", outFile);
            if (icon != null) {
                doneCount++;
            } else {
                missingCount++;
            }
        }
        // Prints both counters once all names have been processed.
        System.out.printf("CREATED %d ICONS, MISSED %d%n", doneCount, missingCount);

        // The scroll pane shows scroll bars only when the grid is larger than the dialog.
        dlgSvgIcons.add(new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        dlgSvgIcons.setLocation(0,0);
        // pack lays out the components first, then the fixed 1920 by 1000 size replaces the packed
        // size.
        dlgSvgIcons.pack();
        dlgSvgIcons.setSize(new Dimension(1920, 1000));
        // Because the dialog is modal, this call blocks until the dialog is closed, and
        // DISPOSE_ON_CLOSE then releases it.
        dlgSvgIcons.setVisible(true);
    }
}
