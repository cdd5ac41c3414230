/**
 * Translates between ColumnType values, integer type codes and per-type suffix strings, and picks
 * a DataProcessor implementation from a name. createDefaultConverter passes the configured driver
 * name to createConverter. typeSuffix goes through codeForType and then a code-to-entry table, and
 * suffixForCode uses that same table, so the two agree only while both branch lists match. Every
 * lookup string comes from the STRINGS table, which is filled once when the class loads.
 */
public class ColumnTypes {
    public static int typeCounter;
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode("")
    };
    
    /**
     * Matching ignores case. A name that matches no entry gives null. A null name throws inside
     * the try, is logged and also gives null, so callers must check the result for null.
     */
    public static DataProcessor createConverter(final String colName, final boolean outputMode, final String filePath) {
        try {
            if (colName.equalsIgnoreCase(STRINGS[2])) {
                return new DatabaseConnection(outputMode, filePath);
            }
            if (colName.equalsIgnoreCase(STRINGS[2])) {
                return new DoubleValueConverter(outputMode, filePath);
            }
            if (!colName.equalsIgnoreCase(STRINGS[1])) {
                return null;
            }
            // For the remaining name, outputMode chooses between the boolean-valued and the
            // text-valued converter, and both are built from filePath alone.
            if (outputMode) {
                return new BoolValueConverter(filePath);
            }
            return new TextValueConverter(filePath);
        }
        catch (Exception e) {
            ErrorLog.log(e);
            return null;
        }
    }
    
    public static DataProcessor createDefaultConverter(final boolean outputMode, final String filePath) {
        try {
            // The selector is the driver name from the ConnectionSettings singleton; any failure
            // along the way, including in getInstance, is logged and gives null.
            return createConverter(ConnectionSettings.getInstance().getDriver(), outputMode, filePath);
        }
        catch (Exception e) {
            ErrorLog.log(e);
            return null;
        }
    }
    
    public static String typeSuffix(final String colName, final ColumnType colType) {
        try {
            // A type outside the six that codeForType handles, or null, makes it throw, and the
            // catch then returns the fallback entry on its own, without colName. Otherwise colName
            // gets the entry for its code; for example, ColumnType.Int gives code 4 and so colName
            // + STRINGS[7].
            final int typeId = codeForType(colType);
            if (typeId == -5) {
                return colName + STRINGS[4];
            }
            if (typeId == 16) {
                return colName + STRINGS[6];
            }
            if (typeId == 5) {
                return colName + STRINGS[9];
            }
            if (typeId == 4) {
                return colName + STRINGS[7];
            }
            if (typeId == 12) {
                return colName + STRINGS[3];
            }
            if (typeId == 8) {
                return colName + STRINGS[11];
            }
            if (typeId == 6) {
                return colName + STRINGS[5];
            }
            return colName + STRINGS[10];
        }
        catch (Exception e) {
            ErrorLog.log(e);
            return STRINGS[8];
        }
    }
    
    public static String suffixForCode(final int typeId) {
        try {
            if (typeId == -5) {
                return STRINGS[4];
            }
            if (typeId == 16) {
                return STRINGS[6];
            }
            if (typeId == 5) {
                return STRINGS[9];
            }
            if (typeId == 4) {
                return STRINGS[7];
            }
            if (typeId == 12) {
                return STRINGS[3];
            }
            if (typeId == 8) {
                return STRINGS[11];
            }
            if (typeId == 6) {
                return STRINGS[5];
            }
            // Codes not listed here get this default entry, including 7, which typeForCode treats
            // as Float.
            return STRINGS[10];
        }
        catch (Exception e) {
            ErrorLog.log(e);
            return STRINGS[8];
        }
    }
    
    public static int codeForType(final ColumnType colType) throws Exception {
        if (colType == ColumnType.Bool) {
            return 16;
        }
        if (colType == ColumnType.Short) {
            return 5;
        }
        if (colType == ColumnType.Int) {
            return 4;
        }
        if (colType == ColumnType.Float) {
            return 6;
        }
        if (colType == ColumnType.Double) {
            return 8;
        }
        if (colType == ColumnType.Text) {
            return 12;
        }
        // Any other value, null included, is rejected with an exception, so callers such as
        // typeSuffix must catch it.
        throw new Exception(STRINGS[0]);
    }
    
    /**
     * This accepts more codes than codeForType produces. Both -5 and 4 give Int, and both 6 and 7
     * give Float, so code 7 becomes Float and then 6 on the way back. Unknown codes fall back to
     * Text instead of throwing.
     */
    public static ColumnType typeForCode(final int typeId) throws Exception {
        if (typeId == -5) {
            return ColumnType.Int;
        }
        if (typeId == 16) {
            return ColumnType.Bool;
        }
        if (typeId == 8) {
            return ColumnType.Double;
        }
        if (typeId == 6) {
            return ColumnType.Float;
        }
        if (typeId == 7) {
            return ColumnType.Float;
        }
        if (typeId == 4) {
            return ColumnType.Int;
        }
        if (typeId == 5) {
            return ColumnType.Short;
        }
        if (typeId == 12) {
            return ColumnType.Text;
        }
        return ColumnType.Text;
    }
    
    // each character is XORed with a five-value key chosen by its position
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; index 7 uses 7 % 5 = 2 and so key 124.
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded entries share one String instance.
        return new String(chars).intern();
    }
}
