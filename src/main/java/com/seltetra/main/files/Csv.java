/*
 * Writes a CSV file one record at a time, with CR LF line ends and a chosen separator. Fields
 * build up in _line through startLine, addData and endLine, or come whole through addLine. The
 * list form of addLine writes the text and keeps the counters. Typed addData overloads turn
 * numbers, booleans and dates into text first. The writer must be closed to flush output.
 */
package com.seltetra.main.files;

import com.seltetra.main.application.SeltetraApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class Csv implements AutoCloseable {
	
	protected final char LF = (char)0x0A;
	protected final char CR = (char)0x0D;
	
	protected final char separator;
	protected FileWriter csvWriter = null;
	protected long charCount;
	protected long recordCount;
	protected long lineCount;
	protected List<String> _line = null;
	
	/**
	 * The extension check ignores case, so "Data.CSV" is kept as is and "Data" becomes "Data.csv";
	 * FileWriter replaces any existing file.
	 */
	public Csv(String fileName, char separator, boolean addSeparatorHeader) throws Exception {
		if(!fileName.toLowerCase().endsWith(".csv"))
			fileName = fileName + ".csv";
		this.separator = separator;
		csvWriter = new FileWriter(fileName);
		if(addSeparatorHeader)
			csvWriter.write("sep=" + separator + CR + LF);
		charCount = 0;
		recordCount = 0;	
		lineCount = 0;
	}
	
	@Override
	public void close() throws Exception {
		if(csvWriter!=null) {
			csvWriter.flush();
			csvWriter.close();
		}
	}
	
	protected void _checkInitialized() throws Exception {
		if(csvWriter==null)
			throw new Exception("Library not correctly initialized");
	}
	
	/**
	 * A field is quoted only if it contains the separator; inside, quotes are doubled, so with ','
	 * the value a,"b" becomes "a,""b""".
	 */
	protected String _formatData(String data) {
		String outData = (data!=null ? data : "");
		String separator = String.valueOf(this.separator);
		if(outData.contains(separator)) {
			outData = outData.replace("\"", "\"\"");
			outData = "\"" + outData + "\"";
		}
		return outData;		
	}
	
	public void addLine(Object[] data) throws Exception {
		_checkInitialized();
		// startLine writes any pending fields first, so an open line is never mixed into this one.
		startLine();
		for(Object token : data) {
			if(token instanceof String) {
				addData((String)token);
			}
			else if(token instanceof Boolean) {
				addData(((Boolean)token).booleanValue());
			}
			else if(token instanceof Double) {
				addData(((Double)token).doubleValue());
			}
			else if(token instanceof Float) {
				addData(((Float)token).floatValue());
			}
			else if(token instanceof DateTime) {
				addData(((DateTime)token));
			}
			else if(token!=null) {
				addData(token.toString());
			}
			else {
				addData("");
			}
		}
		endLine();
	}
	
	/**
	 * Each field is prefixed with the separator and the first character is dropped on write;
	 * ["a","b"] gives ",a,b", written as a,b plus CR LF.
	 */
	public void addLine(List<String> data) throws Exception {
		_checkInitialized();
		String tmpLine = "";
		for(String tmpData : data) {
			tmpLine += separator + _formatData(tmpData);
			recordCount++;
		}
		// A list with no fields writes nothing; a single empty field still makes tmpLine "," and
		// so writes a blank line.
		if(tmpLine.length()>0) {
			csvWriter.write(tmpLine.substring(1));
			csvWriter.append(CR);
			csvWriter.append(LF);
			// The count adds tmpLine's length, leading separator included, and leaves out the CR
			// LF.
			charCount += tmpLine.length();
			lineCount++;
		}
	};
	
	public void addEmptyLine() throws Exception {
		_checkInitialized();
		// Goes through the Object[] overload, giving one empty field and so a bare CR LF.
		addLine(new String[] {""});
	};
	
	public void startLine() throws Exception {
		_checkInitialized();
		// Calling startLine again without endLine writes the earlier fields instead of dropping
		// them.
		if(_line!=null && _line.size()>0) {
			addLine(_line);
		}
		_line = new ArrayList<String>();
	};
	
	public void addData(String data) throws Exception {
		_checkInitialized();
		// Fields added with no open line start one on their own.
		if(_line==null) {
			startLine();
		}
		_line.add(data);
	};
	
	public void addData(double data, int decimals) throws Exception {
		// With 3 decimals, 2.718 gives "2.718"; a negative count falls back to the default
		// six-decimal format.
		if(decimals>=0)
			addData(String.format("%." + decimals + "f", data));
		else
			addData(data);
	};
	
	public void addData(double data) throws Exception {
		// Uses the default locale, so the decimal mark may match a comma separator and the field
		// then gets quoted.
		addData(String.format("%f", data));
	};
	
	public void addData(float data, int decimals) throws Exception {
		addData((double)data, decimals);
	};
	
	public void addData(float data) throws Exception {
		addData(String.format("%f", data));
	};
	
	public void addData(Object data) throws Exception {
		addData(data.toString());
	};
	
	public void addData(boolean data) throws Exception {
		// Booleans are written as the application's translated Yes or No text.
		if(data)
			addData(SeltetraApplication.getInstance().getStringTranslation("Yes"));
		else
			addData(SeltetraApplication.getInstance().getStringTranslation("No"));
	};
	
	public void addData(DateTime data) throws Exception {
		// Uses Joda's locale-dependent short date and time style.
		addData(data.toString(DateTimeFormat.shortDateTime()));
	};
	
	public void endLine() throws Exception {
		_checkInitialized();
		// An open line with no fields writes nothing; _line is reset either way.
		if(_line!=null && _line.size()>0) {
			addLine(_line);
		}
		_line = null;
	};
    
    public void flush() throws Exception {
		_checkInitialized();
		csvWriter.flush();
    }
    
	public long getWrittenCharacters() {
		return charCount;
	}
	
	public long getWrittenRecords() {
		return recordCount;
	}

	public long getWrittenLines() {
		return lineCount;		
	}
	
	/**
	 * Sample run that writes a test file under C:\temp and then opens that folder.
	 */
	public static void main(String[] args) {
		File outDir = new File(// Temporary directory (Windows)
							   "C:" +
							   File.separator +
							   "temp"
							   );
								   
		if(!outDir.exists())
			outDir.mkdirs();

		// The extension is added by the constructor, so this writes Test.csv.
		try(Csv csv = new Csv(outDir + File.separator + "Test", ',', true)) {
			// Start new line
			csv.startLine();
			// Intestazione
			csv.addData("LineID");
			csv.addData("TEXT");
			csv.addData("NUMBER");
			csv.endLine();
			// Dati con funzione di inizio e fine riga
			csv.addLine(new String[] { "1", "Prova", "3,1415" });
			// Dati
			csv.addData("2");
			// Contains the ',' separator, so this field is quoted and its inner quotes doubled.
			csv.addData("Testo ; Caratteri \"non\" leciti, in ogni caso");
			// Written with three decimals; the next value uses the six-decimal default.
			csv.addData(2.718, 3);
			csv.addData(1.23456789);
			csv.endLine();
			// Altri dati
			Object[] row = new Object[] { new String("test"),
										  new Boolean(true),
										  new Boolean(false),
										  new Double(1.23456789),
										  new Float(1.23456789),
										  null,
										  new Integer(1234567890),
										  new Byte((byte)5),
										  new DateTime(),
										  };
			// The null entry becomes an empty field, and Integer and Byte are written through
			// toString.
			csv.addLine(row);
			// Debug
 			System.out.printf("Written %d characters in %d records, divided in %d lines%n", csv.getWrittenCharacters(), csv.getWrittenRecords(), csv.getWrittenLines());
 			// Show result
 			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + outDir.toString());
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

}
