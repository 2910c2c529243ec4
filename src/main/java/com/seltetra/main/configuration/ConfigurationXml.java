/*
 * Holds the application settings and persists them as an XML file in the config folder, named
 * after the application or, when no name is set, after the runtime class. JAXB binds the fields
 * directly, so every non-transient field, subclass fields included, is written and read. Loading
 * unmarshals a fresh instance of the runtime class and copies its values into this one through
 * loadXmlFields, which subclasses extend for their own fields; a missing file is first created
 * from the current values. The application name decides the file, so it should be set before
 * loading or saving.
 */
package com.seltetra.main.configuration;

import com.seltetra.icon.Icon;
import com.seltetra.main.utils.ToolBox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the application settings, kept in an XML file of the config folder named after the
 * application. JAXB binds the fields; subclasses add their fields and copy them in
 * {@link #loadXmlFields(ConfigurationXml)}. Colours are kept as RGB values.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigurationXml
{
  /**
   * Set only through setApplicationName and used only to name the file; JAXB skips it, so the copy
   * read from the file never has it.
   */
  @XmlTransient
  protected String applicationName;

  /**
   * The initialisers are the defaults: a new object and the file written on first start take them,
   * and JAXB leaves them in place for elements missing from the file.
   */
  protected String language = "English";
  /**
   * A byte, so the file must hold a value from -128 to 127.
   */
  protected byte traceLevel = 3;
  /**
   * No default, so it stays null until the file gives one; JAXB leaves null fields out of the
   * written file.
   */
  protected String spatialiteDatabasePath;
  protected boolean licensePerMachine = true;
  protected String licensedTo = "";

  protected String resellerName = "";
  protected String resellerAddress = "";
  protected String resellerTelephone = "";
  protected String resellerFax = "";
  protected String resellerEmail = "";
  protected String resellerHomepage = "";

  protected String lastUsername = "";
  protected String lastPassword = "";
  protected boolean autoLoginUser = false;
  protected boolean firstUserLevelPowerUser = false;

  protected String dateformatterPattern = "dd/MM/yyyy";
  protected String timeformatterPattern = "HH:mm:ss";

  protected int iconSize = 48;
  protected int dialogFontSize = 14;
  protected int menuFontSize = 14;
  protected float windowIcreasingFactor = 1.0f;
  /**
   * With cursorSize picks the image in getCursor: the defaults ask for cursor_triangle at 32.
   */
  protected String cursorType = "triangle";
  protected int cursorSize = 32;
  /**
   * Colours are plain 0xRRGGBB ints so the file holds numbers; 0xBF6204 is red 191, green 98, blue
   * 4.
   */
  protected int colorHighlight = 0xBF6204;
  protected int colorButtons = 0x404040;
  protected int colorButtonText = 0xFFFFFF;

  // gas values drawn with their own colours below the warning threshold
  protected double gasThreshold3 = 200;
  protected double gasThreshold4 = 100;

  // last connection
  protected String defaultSerialPort = "";
  /**
   * Strings, empty until a connection is saved; the baud rate is kept as text too.
   */
  protected String defaultProtocol = "";
  protected String defaultBaudrate = "";
  protected String defaultProductCode = "";

  // product codes looked for when searching an instrument
  protected boolean productCodeA2, productCodeA5, productCodeA6, productCodeA7, productCodeAA, productCodeAB,
      productCodeAC, productCodeAD, productCodeAE, productCodeAF, productCodeB1, productCodeB2, productCodeB3,
      productCodeB4, productCodeB5, productCodeB6, productCodeB7, productCodeB8, productCodeC2, productCodeC4,
      productCodeC6, productCodeC8, productCodeCA, productCodeE1;

  /**
   * JAXB creates the instances it fills through this no-argument constructor, so the field
   * defaults apply there as well.
   */
  public ConfigurationXml()
  {
  }

  private File getXmlFile()
  {
    // Falls back to the runtime class's simple name, so an unnamed ConfigurationXml uses
    // ConfigurationXml.xml.
    String name = applicationName != null ? applicationName : getClass().getSimpleName();
    return new File(ToolBox.getConfigFolder(), name + ".xml");
  }

  /**
   * Reads the settings file into this object; if there is none, it is first written with the
   * defaults, so the product settings of loadXmlFields apply on the first start too.
   * 
   * @throws Exception with the JAXB error as cause if the file cannot be read.
   */
  public void loadXmlFile() throws Exception
  {
    File file = getXmlFile();
    // On first start the defaults are written before reading, so the read below always has a file
    // and one path serves both cases.
    if (!file.exists())
    {
      saveToXmlFile();
    }
    try
    {
      // The context is made for the runtime class so a subclass's own fields are bound too; a new
      // context is built on each call.
      JAXBContext jaxbCtx = JAXBContext.newInstance(getClass());
      ConfigurationXml configurationXml = (ConfigurationXml) jaxbCtx.createUnmarshaller().unmarshal(file);
      // Values are copied rather than replacing this object, so callers keep their reference and
      // applicationName stays set.
      loadXmlFields(configurationXml);
    }
    catch (JAXBException e)
    {
      // Only read errors are wrapped with the file path; a JAXBException from the first-start
      // write above is outside this try and reaches the caller as it is.
      throw new Exception(file.getAbsolutePath() + ": " + e, e);
    }
  }

  /**
   * Copies the settings read from the file into this object.
   */
  protected void loadXmlFields(ConfigurationXml configurationXml)
  {
    // Every persisted field has to be copied here; a field left out keeps its in-memory value
    // after a load whatever the file holds.
    language = configurationXml.language;
    traceLevel = configurationXml.traceLevel;
    spatialiteDatabasePath = configurationXml.spatialiteDatabasePath;
    licensePerMachine = configurationXml.licensePerMachine;
    licensedTo = configurationXml.licensedTo;
    resellerName = configurationXml.resellerName;
    resellerAddress = configurationXml.resellerAddress;
    resellerTelephone = configurationXml.resellerTelephone;
    resellerFax = configurationXml.resellerFax;
    resellerEmail = configurationXml.resellerEmail;
    resellerHomepage = configurationXml.resellerHomepage;
    lastUsername = configurationXml.lastUsername;
    lastPassword = configurationXml.lastPassword;
    autoLoginUser = configurationXml.autoLoginUser;
    firstUserLevelPowerUser = configurationXml.firstUserLevelPowerUser;
    dateformatterPattern = configurationXml.dateformatterPattern;
    timeformatterPattern = configurationXml.timeformatterPattern;
    iconSize = configurationXml.iconSize;
    dialogFontSize = configurationXml.dialogFontSize;
    menuFontSize = configurationXml.menuFontSize;
    windowIcreasingFactor = configurationXml.windowIcreasingFactor;
    cursorType = configurationXml.cursorType;
    cursorSize = configurationXml.cursorSize;
    colorHighlight = configurationXml.colorHighlight;
    colorButtons = configurationXml.colorButtons;
    colorButtonText = configurationXml.colorButtonText;
    gasThreshold3 = configurationXml.gasThreshold3;
    gasThreshold4 = configurationXml.gasThreshold4;
    defaultSerialPort = configurationXml.defaultSerialPort;
    defaultProtocol = configurationXml.defaultProtocol;
    defaultBaudrate = configurationXml.defaultBaudrate;
    defaultProductCode = configurationXml.defaultProductCode;
    productCodeA2 = configurationXml.productCodeA2;
    productCodeA5 = configurationXml.productCodeA5;
    productCodeA6 = configurationXml.productCodeA6;
    productCodeA7 = configurationXml.productCodeA7;
    productCodeAA = configurationXml.productCodeAA;
    productCodeAB = configurationXml.productCodeAB;
    productCodeAC = configurationXml.productCodeAC;
    productCodeAD = configurationXml.productCodeAD;
    productCodeAE = configurationXml.productCodeAE;
    productCodeAF = configurationXml.productCodeAF;
    productCodeB1 = configurationXml.productCodeB1;
    productCodeB2 = configurationXml.productCodeB2;
    productCodeB3 = configurationXml.productCodeB3;
    productCodeB4 = configurationXml.productCodeB4;
    productCodeB5 = configurationXml.productCodeB5;
    productCodeB6 = configurationXml.productCodeB6;
    productCodeB7 = configurationXml.productCodeB7;
    productCodeB8 = configurationXml.productCodeB8;
    productCodeC2 = configurationXml.productCodeC2;
    productCodeC4 = configurationXml.productCodeC4;
    productCodeC6 = configurationXml.productCodeC6;
    productCodeC8 = configurationXml.productCodeC8;
    productCodeCA = configurationXml.productCodeCA;
    productCodeE1 = configurationXml.productCodeE1;
  }

  /**
   * Writes the settings to the file.
   */
  public void saveToXmlFile() throws JAXBException
  {
    // Uses the runtime class's context, so subclass fields are written as well, and the marshal
    // rewrites the whole file with indented output.
    JAXBContext jaxbCtx = JAXBContext.newInstance(getClass());
    Marshaller m = jaxbCtx.createMarshaller();
    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
    m.marshal(this, getXmlFile());
  }

  public void setApplicationName(String applicationName)
  {
    // Decides the file name for later loads and saves; it is not itself written to the file.
    this.applicationName = applicationName;
  }

  /**
   * @return the image of the gps cursor of the configured type and size.
   */
  public BufferedImage getCursor()
  {
    // Looks the image up by name and size, cursor_triangle at 32 with the defaults; the cast needs
    // Icon.createImage to give a BufferedImage.
    return (BufferedImage) Icon.createImage("cursor_" + cursorType, cursorSize);
  }

  public String getLanguage() { return language; }
  public void setLanguage(String language) { this.language = language; }
  public byte getTraceLevel() { return traceLevel; }
  public void setTraceLevel(byte traceLevel) { this.traceLevel = traceLevel; }
  /**
   * The database path, licence flag and reseller fax have getters only here; they change through
   * the file.
   */
  public String getSpatialiteDatabasePath() { return spatialiteDatabasePath; }
  public boolean isLicensePerMachine() { return licensePerMachine; }
  public String getLicensedTo() { return licensedTo; }
  public void setLicensedTo(String licensedTo) { this.licensedTo = licensedTo; }

  public String getResellerName() { return resellerName; }
  public void setResellerName(String resellerName) { this.resellerName = resellerName; }
  public String getResellerAddress() { return resellerAddress; }
  public void setResellerAddress(String resellerAddress) { this.resellerAddress = resellerAddress; }
  public String getResellerTelephone() { return resellerTelephone; }
  public void setResellerTelephone(String resellerTelephone) { this.resellerTelephone = resellerTelephone; }
  public String getResellerFax() { return resellerFax; }
  public String getResellerEmail() { return resellerEmail; }
  public void setResellerEmail(String resellerEmail) { this.resellerEmail = resellerEmail; }
  public String getResellerHomepage() { return resellerHomepage; }
  public void setResellerHomepage(String resellerHomepage) { this.resellerHomepage = resellerHomepage; }

  public String getLastUsername() { return lastUsername; }
  public void setLastUsername(String lastUsername) { this.lastUsername = lastUsername; }
  public String getLastPassword() { return lastPassword; }
  public void setLastPassword(String lastPassword) { this.lastPassword = lastPassword; }
  public boolean isAutoLoginUser() { return autoLoginUser; }
  public void setAutoLoginUser(boolean autoLoginUser) { this.autoLoginUser = autoLoginUser; }
  public boolean isFirstUserLevelPowerUser() { return firstUserLevelPowerUser; }

  public String getDateformatterPattern() { return dateformatterPattern; }
  public void setDateformatterPattern(String dateformatterPattern) { this.dateformatterPattern = dateformatterPattern; }
  public String getTimeformatterPattern() { return timeformatterPattern; }
  public void setTimeformatterPattern(String timeformatterPattern) { this.timeformatterPattern = timeformatterPattern; }

  public int getIconSize() { return iconSize; }
  public void setIconSize(int iconSize) { this.iconSize = iconSize; }
  public int getDialogFontSize() { return dialogFontSize; }
  public void setDialogFontSize(int dialogFontSize) { this.dialogFontSize = dialogFontSize; }
  public int getMenuFontSize() { return menuFontSize; }
  public void setMenuFontSize(int menuFontSize) { this.menuFontSize = menuFontSize; }
  public float getWindowIcreasingFactor() { return windowIcreasingFactor; }
  public void setWindowIcreasingFactor(float windowIcreasingFactor) { this.windowIcreasingFactor = windowIcreasingFactor; }
  public String getCursorType() { return cursorType; }
  public void setCursorType(String cursorType) { this.cursorType = cursorType; }
  public int getCursorSize() { return cursorSize; }
  public void setCursorSize(int cursorSize) { this.cursorSize = cursorSize; }
  /**
   * Rebuilds an opaque colour from the stored RGB value.
   */
  public Color getColorHighlight() { return new Color(colorHighlight); }
  /**
   * Masks off the alpha byte: an opaque 0xFFBF6204 is kept as 0xBF6204, and getColorHighlight
   * gives back the same colour.
   */
  public void setColorHighlight(Color colorHighlight) { this.colorHighlight = colorHighlight.getRGB() & 0xFFFFFF; }
  /**
   * Button colours have no setters here; they come from the file or the defaults.
   */
  public Color getColorButtons() { return new Color(colorButtons); }
  public Color getColorButtonText() { return new Color(colorButtonText); }

  /**
   * Read-only here, defaulting to 200 and 100.
   */
  public double getGasThreshold3() { return gasThreshold3; }
  public double getGasThreshold4() { return gasThreshold4; }

  public String getDefaultSerialPort() { return defaultSerialPort; }
  public void setDefaultSerialPort(String defaultSerialPort) { this.defaultSerialPort = defaultSerialPort; }
  public String getDefaultProtocol() { return defaultProtocol; }
  public void setDefaultProtocol(String defaultProtocol) { this.defaultProtocol = defaultProtocol; }
  public String getDefaultBaudrate() { return defaultBaudrate; }
  public void setDefaultBaudrate(String defaultBaudrate) { this.defaultBaudrate = defaultBaudrate; }
  public String getDefaultProductCode() { return defaultProductCode; }
  public void setDefaultProductCode(String defaultProductCode) { this.defaultProductCode = defaultProductCode; }

  /**
   * All product code flags default to false; of them only A7 and AA have setters here, the others
   * change through the file.
   */
  public boolean isProductCodeA2() { return productCodeA2; }
  public boolean isProductCodeA5() { return productCodeA5; }
  public boolean isProductCodeA6() { return productCodeA6; }
  public boolean isProductCodeA7() { return productCodeA7; }
  public void setProductCodeA7(boolean productCodeA7) { this.productCodeA7 = productCodeA7; }
  public boolean isProductCodeAA() { return productCodeAA; }
  public void setProductCodeAA(boolean productCodeAA) { this.productCodeAA = productCodeAA; }
  public boolean isProductCodeAB() { return productCodeAB; }
  public boolean isProductCodeAC() { return productCodeAC; }
  public boolean isProductCodeAD() { return productCodeAD; }
  public boolean isProductCodeAE() { return productCodeAE; }
  public boolean isProductCodeAF() { return productCodeAF; }
  public boolean isProductCodeB1() { return productCodeB1; }
  public boolean isProductCodeB2() { return productCodeB2; }
  public boolean isProductCodeB3() { return productCodeB3; }
  public boolean isProductCodeB4() { return productCodeB4; }
  public boolean isProductCodeB5() { return productCodeB5; }
  public boolean isProductCodeB6() { return productCodeB6; }
  public boolean isProductCodeB7() { return productCodeB7; }
  public boolean isProductCodeB8() { return productCodeB8; }
  public boolean isProductCodeC2() { return productCodeC2; }
  public boolean isProductCodeC4() { return productCodeC4; }
  public boolean isProductCodeC6() { return productCodeC6; }
  public boolean isProductCodeC8() { return productCodeC8; }
  public boolean isProductCodeCA() { return productCodeCA; }
  public boolean isProductCodeE1() { return productCodeE1; }
}
