/*
 * Stand-in for GeoTools' dBASE reader/writer (not served by any registry here): reads and writes the
 * .dbf attribute table of a shapefile (dBASE III, fields C text, N/F numbers, L logical, D date).
 */
package org.geotools.data.shapefile;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.geotools.util.Converters;

/**
 * Reads and writes the dBASE III attribute table as whole files held in memory. read fills a field
 * list and, when asked, a row list. write first sizes the text columns, then lays out the header,
 * the field descriptors and the space-padded records. fieldFor picks the column for an attribute
 * class.
 */
final class DbfIO {

    /** One column of the table. */
    static final class Field {
        final String name;
        final char type;
        int length;
        final int decimals;

        Field( String name, char type, int length, int decimals ) {
            this.name = name;
            this.type = type;
            this.length = length;
            this.decimals = decimals;
        }

        /** @return the Java class of the column's values. */
        Class<?> binding() {
            switch( type ) {
            case 'N':
            case 'F':
                if (decimals > 0 || length > 18) {
                    return Double.class;
                }
                return length <= 11 ? Integer.class : Long.class;
            case 'L':
                return Boolean.class;
            case 'D':
                return Date.class;
            default:
                return String.class;
            }
        }
    }

    private DbfIO() {
    }

    /** @return the column for an attribute of that class, with a name of at most 10 characters. */
    static Field fieldFor( String name, Class<?> binding, Set<String> usedNames ) {
        String n = name.length() > 10 ? name.substring(0, 10) : name;
        for( int i = 1; usedNames.contains(n.toUpperCase()); i++ ) {
            String suffix = String.valueOf(i);
            n = (name.length() > 10 - suffix.length() ? name.substring(0, 10 - suffix.length()) : name) + suffix;
        }
        usedNames.add(n.toUpperCase());
        if (binding == Integer.class || binding == Short.class || binding == Byte.class) {
            return new Field(n, 'N', 11, 0);
        } else if (binding == Long.class || binding == java.math.BigInteger.class) {
            return new Field(n, 'N', 18, 0);
        } else if (Number.class.isAssignableFrom(binding)) {
            return new Field(n, 'N', 24, 15);
        } else if (binding == Boolean.class) {
            return new Field(n, 'L', 1, 0);
        } else if (Date.class.isAssignableFrom(binding)) {
            return new Field(n, 'D', 8, 0);
        }
        return new Field(n, 'C', 254, 0);
    }

    /**
     * Reads the columns into fields and, if rows is not null, the rows (deleted rows become null
     * entries, to stay aligned with the shapes).
     */
    static void read( File dbf, Charset charset, List<Field> fields, List<Object[]> rows ) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(dbf.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int numRecords = b.getInt(4);
        int headerLength = b.getShort(8) & 0xffff;
        int recordLength = b.getShort(10) & 0xffff;
        for( int pos = 32; pos + 32 <= headerLength && b.get(pos) != 0x0D; pos += 32 ) {
            byte[] nameBytes = new byte[11];
            b.position(pos);
            b.get(nameBytes);
            int end = 0;
            while( end < 11 && nameBytes[end] != 0 ) {
                end++;
            }
            String name = new String(nameBytes, 0, end, charset).trim();
            fields.add(new Field(name, (char) (b.get(pos + 11) & 0xff), b.get(pos + 16) & 0xff, b.get(pos + 17) & 0xff));
        }
        for( int r = 0; rows != null && r < numRecords; r++ ) {
            int pos = headerLength + r * recordLength;
            if (pos + recordLength > b.capacity()) {
                break;
            }
            if (b.get(pos) == '*') {
                rows.add(null);
                continue;
            }
            Object[] row = new Object[fields.size()];
            int offset = pos + 1;
            for( int f = 0; f < fields.size(); f++ ) {
                Field field = fields.get(f);
                String text = new String(b.array(), offset, field.length, charset);
                row[f] = parse(field, text);
                offset += field.length;
            }
            rows.add(row);
        }
    }

    private static Object parse( Field field, String text ) {
        String t = text.trim();
        if (field.type == 'C' || field.type == 'M') {
            return t;
        }
        if (t.isEmpty() || t.startsWith("*")) {
            return null;
        }
        try {
            switch( field.type ) {
            case 'N':
            case 'F':
                Class<?> binding = field.binding();
                if (binding == Double.class) {
                    return Double.valueOf(t);
                }
                long value = new BigDecimal(t).longValue();
                if (binding == Integer.class && value == (int) value) {
                    return (int) value;
                }
                return value;
            case 'L':
                char c = Character.toUpperCase(t.charAt(0));
                return c == 'T' || c == 'Y' ? Boolean.TRUE : c == 'F' || c == 'N' ? Boolean.FALSE : null;
            case 'D':
                return new SimpleDateFormat("yyyyMMdd").parse(t);
            default:
                return t;
            }
        } catch (NumberFormatException | ParseException e) {
            return null;
        }
    }

    /** Writes the table; text columns are sized to their longest value. */
    static void write( File dbf, Charset charset, List<Field> fields, List<Object[]> rows ) throws IOException {
        for( Field field : fields ) {
            // Text columns are narrowed to their longest value in bytes, at least 1 and at most
            // 254. GeoTools instead sizes them from the schema's length restriction, 254 by
            // default, whatever the data holds.
            if (field.type == 'C' && !rows.isEmpty()) {
                int max = 1;
                int f = fields.indexOf(field);
                for( Object[] row : rows ) {
                    max = Math.max(max, text(field, row[f]).getBytes(charset).length);
                }
                field.length = Math.min(max, 254);
            }
        }
        int headerLength = 32 + 32 * fields.size() + 1;
        int recordLength = 1;
        for( Field field : fields ) {
            recordLength += field.length;
        }
        ByteBuffer b = ByteBuffer.allocate(headerLength + recordLength * rows.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
        Calendar now = Calendar.getInstance();
        b.put((byte) 3).put((byte) (now.get(Calendar.YEAR) - 1900)).put((byte) (now.get(Calendar.MONTH) + 1))
                .put((byte) now.get(Calendar.DAY_OF_MONTH));
        b.putInt(rows.size()).putShort((short) headerLength).putShort((short) recordLength);
        b.position(32);
        for( Field field : fields ) {
            byte[] name = Arrays.copyOf(field.name.getBytes(charset), 11);
            name[10] = 0;
            b.put(name).put((byte) field.type).putInt(0).put((byte) field.length).put((byte) field.decimals).put(new byte[14]);
        }
        b.put((byte) 0x0D);
        for( Object[] row : rows ) {
            b.put((byte) ' ');
            for( int f = 0; f < fields.size(); f++ ) {
                Field field = fields.get(f);
                String text = text(field, row[f]);
                byte[] value = text.getBytes(charset);
                byte[] cell = new byte[field.length];
                Arrays.fill(cell, (byte) ' ');
                if (field.type == 'C') {
                    // cut whole characters until the text fits the column
                    while( value.length > cell.length ) {
                        text = text.substring(0, text.length() - 1);
                        value = text.getBytes(charset);
                    }
                    System.arraycopy(value, 0, cell, 0, value.length);
                } else if (value.length <= cell.length) {
                    System.arraycopy(value, 0, cell, cell.length - value.length, value.length);
                }
                b.put(cell);
            }
        }
        b.put((byte) 0x1A);
        Files.write(dbf.toPath(), b.array());
    }

    /** @return the text of the cell (blank for null). */
    private static String text( Field field, Object value ) {
        if (value == null) {
            return field.type == 'L' ? "?" : "";
        }
        switch( field.type ) {
        case 'N':
        case 'F':
            Double d = Converters.convert(value, Double.class);
            if (d == null || d.isNaN() || d.isInfinite()) {
                return "";
            }
            BigDecimal number = field.decimals == 0 ? new BigDecimal(Math.round(d)) : new BigDecimal(d.toString());
            for( int scale = field.decimals; scale >= 0; scale-- ) {
                String s = number.setScale(scale, RoundingMode.HALF_UP).toPlainString();
                if (s.length() <= field.length) {
                    return s;
                }
            }
            return "";
        case 'L':
            Boolean bool = Converters.convert(value, Boolean.class);
            return bool == null ? "?" : bool ? "T" : "F";
        case 'D':
            return value instanceof Date ? new SimpleDateFormat("yyyyMMdd").format((Date) value) : "";
        default:
            return value.toString();
        }
    }
}
