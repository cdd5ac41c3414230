/**
 * Builds the display text for the data point under a ColorFlag's cursor. The constructor looks up,
 * once, the column indexes of a value column and a count column in both the primary and secondary
 * DataTables of the source. It leaves -1 wherever a column is missing. toString reads the cursor,
 * picks the secondary or primary side by its onSecondary flag, and checks the cursor index against
 * that side's item count. When the index is in range, it joins fixed table strings with the
 * formatted value and the count. Out-of-range cursors and failures yield other fixed strings.
 */
public class DataPointLabel{
  
    ColorFlag source = null;
    DataTable primaryTable = null;
    DataTable secondaryTable = null;
    String columnName = null;
    /**
     * -1 means the column was not found; the getters test for this and fall back to zero.
     */
    int secondaryValueColumn = -1;
    int primaryValueColumn = -1;
    int secondaryCountColumn = -1;
    int primaryCountColumn = -1;

    public DataPointLabel(ColorFlag source) {
        try{
            this.source = source;
            this.primaryTable = source.getPrimaryTable();
            this.secondaryTable = source.getSecondaryTable();
            this.columnName = strings[9];
            // Both tables are checked before any lookup, so if either one is null all four indexes
            // stay -1.
            if(this.secondaryTable == null){
                return;
            }
            if(this.primaryTable == null){
                return;
            }
            // The value column has the same name in both tables, but the count columns use
            // different names, entries 8 and 7.
            if(this.secondaryTable.hasColumn(this.columnName)){
                this.secondaryValueColumn = this.secondaryTable.getColumnIndex(this.columnName);
            }
            if(this.primaryTable.hasColumn(this.columnName)){
                this.primaryValueColumn = this.primaryTable.getColumnIndex(this.columnName);
            }
            if(this.secondaryTable.hasColumn(strings[8])){
                this.secondaryCountColumn = this.secondaryTable.getColumnIndex(strings[8]);
            }
            if(this.primaryTable.hasColumn(strings[7])){
                this.primaryCountColumn = this.primaryTable.getColumnIndex(strings[7]);
            }
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    @Override
    public String toString() {
        try{
            Cursor2 c = source.getCursor();
            // The cursor's onSecondary flag decides which table, item count and getters are used,
            // so a single label can serve both sides.
            if(c.onSecondary){
                int count = source.getSecondaryItemCount();
                // The index must lie in [0, count). For example, with count 5 an index of 5 or -1
                // falls through to entry 2.
                if(c.index >= 0 && c.index < count){
                    double secondaryValue = getSecondaryValue(c.index);
                    int secondaryCount = getSecondaryCount(c.index);
                    // Entry 3 is used as the format pattern for the double value, and the count is
                    // appended as a plain integer.
                    return strings[5]+String.format(strings[3], secondaryValue)+strings[4]+Integer.toString(secondaryCount);
                }
            } else {
                int count = source.getPrimaryItemCount();
                if(c.index >= 0 && c.index < count){
                    double primaryValue = getPrimaryValue(c.index);
                    int primaryCount = getPrimaryCount(c.index);
                    return strings[0]+String.format(strings[3], primaryValue)+strings[6]+Integer.toString(primaryCount);
                }
            }
            return strings[2];
        }catch(Exception ex){
            ErrorReporter.report(ex);
            // Any failure, including errors thrown by the table reads in the getters, is reported
            // here, and entry 1 is returned, so toString never throws.
            return strings[1];
        }
    }

    public int getSecondaryCount(int itemIndex)throws Exception{
        int count = 0;
        if(secondaryValueColumn>=0){
            count = secondaryTable.getInt(itemIndex, secondaryCountColumn);
        }
        return count;
    }

    public double getSecondaryValue(int itemIndex)throws Exception{
        // Returns 0.0 when the value column was not found. Read errors propagate to the caller.
        double value = 0.0;
        if(secondaryValueColumn>=0){
            value = secondaryTable.getDouble(itemIndex, secondaryValueColumn);
        }
        return value;
    }

    public int getPrimaryCount(int itemIndex)throws Exception{
        int count = 0;
        if(primaryValueColumn>=0){
            count = primaryTable.getInt(itemIndex, primaryCountColumn);
        }
        return count;
    }

    public double getPrimaryValue(int itemIndex)throws Exception{
        // Returns 0.0 when the primary table lacks the value column. Otherwise it reads the row's
        // double, and exceptions pass to the caller.
        double value = 0.0;
        if(primaryValueColumn>=0){
            value = primaryTable.getDouble(itemIndex, primaryValueColumn);
        }
        return value;
    }
    private static final String[] strings;
    // decodes the obfuscated string table
    static {
        // Each character is XORed with a key that cycles through five values by position, so
        // position 0 uses 65 and position 5 also uses 65. Each decoded entry is then interned.
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] obj = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 25;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 114;
                        break;
                    default:
                        key = 98;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            obj[n] = new String(chars).intern();
        }
        strings = obj;
    }

}
