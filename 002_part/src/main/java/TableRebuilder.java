/**
 * Counts how often each integer id appears in up to two optional key columns of the trace table,
 * counting only rows whose value in one float column is above 0.1. It then writes those counts
 * into the primary and secondary tables of the AppContext. matches does the scan into primaryCells
 * and secondaryCells and then calls fillTable once per map, and fillTable looks up each table
 * row's key in its map. Failures are logged and recorded in the item's description and hidden
 * flag, and the static failureCount is shared by all instances.
 */
public class TableRebuilder extends PersistableItem
{
    /**
     * Holds per-id counters from the first optional key column, later written into the primary
     * table. Nothing in matches clears them, so a second call adds to the earlier counts.
     */
    protected IndexBuilder<CellEntry> primaryCells;
    /**
     * Holds per-id counters from the second optional key column, written into the secondary table.
     */
    protected IndexBuilder<CellEntry> secondaryCells;
    /**
     * When this is nonzero, the constructor increments AppContext.counter, and both the fillTable
     * loop and the matches scan stop after their first row.
     */
    public static int failureCount;
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode("")
    };
    
    public TableRebuilder() {
        int failures = TableRebuilder.failureCount;
        this.primaryCells = new IndexBuilder<>();
        this.secondaryCells = new IndexBuilder<>();
        this.locked = true;
        this.name = STRINGS[6];
        this.selected = false;
        this.quality = 512;
        this.visible = true;
        if (failures != 0) {
            AppContext.counter++;
        }
    }
    
    /**
     * Each row's key is read from the column named after the table plus a fixed suffix. The new
     * Int column gets that key's count, or 0 if the key was never seen; a key counted three times
     * gets 3. updateColumn is called once all rows are set, and any error is only logged.
     */
    protected void fillTable(final IndexBuilder<CellEntry> cells, final DataTable table) {
        final int failures = TableRebuilder.failureCount;
        try {
            final int keyCol = table.findColumn(table.getName() + STRINGS[0]);
            final int valCol = table.addColumn(STRINGS[1], ColumnType.Int);
            for (int i = 0; i < table.rowCount(); ++i) {
                final int key = table.getInt(i, keyCol);
                int val = 0;
                if (cells.containsKey(key)) {
                    final CellEntry c = cells.get(key);
                    val = c.count;
                }
                table.setInt(i, valCol, val);
                if (failures != 0) {
                    break;
                }
            }
            AppContext.getInstance().getProcessor().updateColumn(table, STRINGS[1]);
        }
        catch (Exception exc) {
            ErrorLog.log(exc);
        }
    }
    
    @Override
    public boolean matches(final ProgressListener listener) {
        final int failures = TableRebuilder.failureCount;
        try {
            final AppContext context = AppContext.getInstance();
            final DataTable2 table = context.getTraceData().getTable();
            // -9999 marks an absent optional column, and the counting for that column is then
            // skipped on every row.
            int curveKeyCol = -9999;
            if (table.hasColumn(STRINGS[4])) {
                curveKeyCol = table.getColumnIndex(STRINGS[4]);
            }
            int ageKeyCol = -9999;
            if (table.hasColumn(STRINGS[5])) {
                ageKeyCol = table.getColumnIndex(STRINGS[5]);
            }
            final int ediCol = table.getColumnIndex(STRINGS[2]);
            listener.setStatus(STRINGS[3]);
            long counter = 0L;
            while (counter < table.rowCount()) {
                float edi = table.getFloat(counter, ediCol);
                if (edi > 0.1f) {
                    if (curveKeyCol != -9999) {
                        int id = table.getInt(counter, curveKeyCol);
                        if (!this.primaryCells.containsKey(id)) {
                            // put takes the entry first and the key second. A fresh entry is
                            // stored before its first increment, so a new id ends this row with a
                            // count of 1.
                            this.primaryCells.put(new CellEntry(this, id), id);
                        }
                        this.primaryCells.get(id).increment();
                    }
                    if (ageKeyCol != -9999) {
                        int id = table.getInt(counter, ageKeyCol);
                        if (!this.secondaryCells.containsKey(id)) {
                            this.secondaryCells.put(new CellEntry(this, id), id);
                        }
                        this.secondaryCells.get(id).increment();
                    }
                }
                if (counter % 50000L == 0L) {
                    // The scan reports only the first half of the range. With 200000 rows, row
                    // 100000 gives 100*100000/400000 = 25.0, and row 0 gives 0. An empty table
                    // never enters the loop, so nothing divides by zero.
                    listener.setProgress(100.0 * counter / (2L * table.rowCount()));
                }
                ++counter;
                if (failures != 0) {
                    break;
                }
            }
            // The secondary table is filled before the primary one, and each call uses the map
            // counted from its own key column.
            this.fillTable(this.secondaryCells, context.getSecondaryTable());
            this.fillTable(this.primaryCells, context.getPrimaryTable());
            return true;
        }
        catch (Exception e) {
            ErrorLog.log(e);
            this.description = e.getMessage();
            this.hidden = true;
            // failureCount is raised only when AppContext.counter is nonzero, and it counts up
            // from the value read on entry.
            if (AppContext.counter != 0) {
                TableRebuilder.failureCount = failures + 1;
            }
            return false;
        }
    }
    
    // each character is XORed with a five-value key chosen by its position
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 23;
                    break;
            }
            // Every key is below 128, so the XOR changes only the low seven bits and the char cast
            // loses nothing.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
