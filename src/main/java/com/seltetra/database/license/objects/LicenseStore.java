package com.seltetra.database.license.objects;

import com.seltetra.database.license.filters.LicenseEnum;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * LicenseStore object class for license storing and retrieving.
 *
 * </p>
 * The imported file format is <tt>XML</tt>.
 * </p>
 * The file structure for <tt>XML</tt> is , for example:
 * <p>
 * <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
 * <licenseStore>
 * <license>
 * <encriptedData>...</encriptedData>
 * <valid>0</valid>
 * </license>
 * <license>
 * <encriptedData>...</encriptedData>
 * <valid>0</valid>
 * </license>
 * ...
 * </licenseStore>
 */

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LicenseStore {

    /**
     * Matches one license per line of the vb file; only the first match on a line is taken, and
     * the code may hold only uppercase letters and digits.
     */
    private static Pattern pat = Pattern.compile("<z:row Code='([A-Z0-9]+)'/>");

    private List<License> licenseList;

    public LicenseStore() {
        licenseList = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so later changes through either reference are shared.
     */
    public void setLicenseList(List<License> licenseList)
    {
        this.licenseList = licenseList;
    }


    public List<License> getLicenseList()
    {
        return licenseList;
    }

    public boolean add(License license)
    {
        return licenseList.add(license);
    }

    public void remove(int index)
    {
        licenseList.remove(index);
    }

    /**
     * Check if the input license is valid
     *
     * @param SerialNumber input license to check
     * @return true if the SerialNumber is valid
     */
    public boolean checkLicense(String SerialNumber)
    {
        // Every license is scanned and the valid flag is not consulted; an empty store gives
        // false. SerialNumber is compared with decrypt's output, which joins decimal values, so it
        // must be passed in that form.
        boolean licenseOK = false;
        for (License license : licenseList)
        {
            if (license.decrypt(license.getEncryptedSerialNumber(), LicenseEnum.INSTRUMENT).equals(SerialNumber))
            {
                licenseOK = true;
            }
        }
        return licenseOK;
    }

    /**
     * Saves the license store to file in xml format.
     *
     * @param fileName name of XML file
     * @throws JAXBException problems with XML format or file handling
     */
    public void saveToXmlFile(String fileName) throws JAXBException {
        //Create JAXB Context
        LicenseStore licenseStore = this;
        JAXBContext jaxbCtx = JAXBContext.newInstance(LicenseStore.class);

        //Create Marshaller
        Marshaller m = jaxbCtx.createMarshaller();


        m.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);

        //Print XML String to Console
        m.marshal(licenseStore, System.out);

        //Write XML to File
        m.marshal(licenseStore, new File(fileName));
    }

    /**
     * Loads a xml file that was generated with saveToXml
     *
     * @param fileName
     * @throws java.io.FileNotFoundException
     * @throws JAXBException
     */
    public void loadXmlFile(String fileName) throws FileNotFoundException, JAXBException {
        JAXBContext jaxbCtx = JAXBContext.newInstance(LicenseStore.class);
        Unmarshaller um = jaxbCtx.createUnmarshaller();

        LicenseStore licenseStore = (LicenseStore) um.unmarshal(new FileReader(fileName));
        // Replaces the list instead of merging, so licenses held before are dropped.
        this.licenseList = licenseStore.licenseList;
    }

    /**
     * Loads the vb license file format.
     *
     * @param fileName
     * @throws FileNotFoundException if the file does not exist
     */
    public void loadXmlVbFile(String fileName) throws FileNotFoundException
    {
        // Existing entries are cleared before reading, even when the file then fails to open.
        licenseList.clear();
        FileInputStream fis = null; //Handle to file on disk
        try
        {
            fis = new FileInputStream(fileName);
            //Create a lexical scanner:
            InputStreamReader isr = new InputStreamReader(fis, Charset.forName("US-ASCII")); //note US-ASCII charset
            BufferedReader br = new BufferedReader(isr);

            //Process each line:
            String line = br.readLine();

            while (line != null)
            {
                //Extract the license code from the line:

                final Matcher matcher = pat.matcher(line);
                if (matcher.find())
                {
                    // Loaded licenses keep the default valid value of 1.
                    License license = new License();
                    license.setEncryptedData(matcher.group(1));
                    licenseList.add(license);
                }

                //Read next line:
                line = br.readLine();
            }
            br.close();
        } catch (FileNotFoundException f)
        {
            // A missing file reaches the caller; any other read error ends the whole process
            // through System.exit(1).
            throw f; //Rethrow to caller
        } catch (IOException x)
        {
            //Exit, with error condition:
            Logger.getLogger(LicenseStore.class.getName()).log(Level.SEVERE, x.getMessage());
            System.exit(1);
        } finally
        {
            try
            {
                //Always close files.
                if (fis != null)
                {
                    // Covers paths where br.close() was skipped; a second close of the stream has
                    // no effect.
                    fis.close();
                }
            } catch (IOException x)
            {
                Logger.getLogger(LicenseStore.class.getName()).log(Level.FINE, x.getMessage());
            }
        }
    }
}
