/**
 * Copies a value into a column of the current row, looked up either from tiles keyed by a row value
 * or from a grid of cells addressed by scaled coordinates.
 */
public class CellAction extends Action {
    /**
     * Filled once by the static block below. Entry 0 names the key column looked up in the source
     * table, and entry 1 names the column read from the target table, both on the tile path of
     * apply.
     */
    private static final String[] strings;

    static {
        // decode the XOR-obscured strings
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                // Each character is XORed with a key picked by its position modulo five, so
                // positions 0, 5 and 10 share one key.
                switch (index % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 4;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            // Interning makes equal results share a single String instance.
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * When false, apply leaves alone every row whose current cell is at least -800. Only cells
     * below that value are filled.
     */
    public boolean enabled = true;
    protected boolean useGrid = false;
    protected boolean useTiles = false;
    protected IndexBuilder<KeyedFloatTable> gridCells;
    protected IndexBuilder<IntFloatMap> tileCells;
    protected int column;
    protected ColumnType columnType;
    protected double scale;
    /**
     * -9999 means not yet resolved. Both columns are looked up on the first tile-path apply and
     * cached for later rows.
     */
    protected int tileKeyColumn = -9999;
    protected int tileTargetColumn = -9999;

    /**
     * Sets only useGrid, so apply takes the grid path. Exceptions are logged and not rethrown, so
     * a failed column lookup leaves the object constructed anyway.
     */
    public CellAction(ApplyListener listener, double scale, DataTable2 table, IndexBuilder<KeyedFloatTable> map, String column) {
        try {
            useGrid = true;
            this.listener = listener;
            this.scale = scale;
            gridCells = map;
            this.column = table.findColumn(column);
            // Only Float and Int are written by apply. For any other column type a matching lookup
            // leaves the cell unchanged.
            columnType = table.typeOf(this.column);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    public CellAction(ApplyListener listener, DataTable2 table, IndexBuilder<IntFloatMap> map, String column) {
        try {
            useTiles = true;
            this.listener = listener;
            tileCells = map;
            this.column = table.findColumn(column);
            columnType = table.typeOf(this.column);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    @Override
    public void reset() throws Exception {
    }

    @Override
    public void apply() throws Exception {
        try {
            int x = target.getCell(row, column);

            // Example with enabled false: a cell holding 5 returns here, and a cell holding -900
            // goes on to be filled.
            if (x >= -800 && !enabled) {
                return;
            }

            if (useTiles) {
                if (tileKeyColumn < 0) {
                    tileKeyColumn = sourceTable.columnIndex(strings[0]);
                }
                if (tileTargetColumn < 0) {
                    tileTargetColumn = target.findColumn(strings[1]);
                }
                // row, keyRow, target and sourceTable come from Action. The tile is chosen by the
                // source row, and the value inside it by the target row.
                int key = sourceTable.getInt(keyRow, tileKeyColumn);
                int val = target.getCell(row, tileTargetColumn);

                // With no tile for this key the method returns at once, which also skips the grid
                // step below.
                if (!tileCells.contains(key)) {
                    return;
                }
                IntFloatMap m = tileCells.get(key);
                // lastValue is read only after find succeeds.
                if (m.find(val)) {
                    if (columnType == ColumnType.Float) {
                        target.putFloat(row, column, m.lastValue);
                    }
                    if (columnType == ColumnType.Int) {
                        // The cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
                        target.putInt(row, column, (int) m.lastValue);
                    }
                }
            }

            if (useGrid) {
                // Adding 0.5 and then truncating rounds non-negative values to nearest. For
                // example, scale 2 and gridX 1.3 give 3.1, which becomes 3. Negative values round
                // toward zero: gridX -1.3 gives -2.1, which becomes -2.
                int sx = (int) (0.5 + scale * gridX);
                int sy = (int) (0.5 + scale * gridY);
                int x1 = (int) (0.5 + scale * localX);
                int y1 = (int) (0.5 + scale * localY);

                if (gridCells.contains(sx, sy)) {
                    KeyedFloatTable m = gridCells.get(sx, sy);
                    // The grid cell is selected by the scaled grid pair, and the entry inside it
                    // by the scaled local pair.
                    if (m.lookup(x1, y1)) {
                        if (columnType == ColumnType.Float) {
                            target.putFloat(row, column, m.lastValue);
                        }
                        if (columnType == ColumnType.Int) {
                            target.putInt(row, column, (int) m.lastValue);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Unlike the constructors, apply rethrows after logging, so the caller sees the
            // failure.
            ErrorLog.log(ex);
            throw ex;
        }
    }

}
