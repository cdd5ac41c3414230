/**
 * Pairs left-table rows that share a (key, value, hint) triple, and groups right-table rows by a
 * group column, with all work done in the constructor. The constructor first checks that the
 * required columns exist. If one is missing it stores an error text and returns with built still
 * false. It then indexes each left row under its triple, keeping the earliest row, and writes one
 * join row for every later row with the same triple, naming both rows. Next it walks the right
 * table, creating a bucket for each group value it sees. It adds the row to that bucket when its
 * triple occurs in the left index. The getters expose the flag, error text, join table and buckets
 * afterward.
 */
public class TableJoiner {
    private static final String[] strings;

    static {
        // decode the XOR-obscured strings
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                // Same cycling five-position key scheme as in CellAction, with different key
                // values.
                switch (index % 5) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 37;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * Set true only at the end of the constructor. It stays false after an early return for a
     * missing column, or after an exception.
     */
    protected boolean built = false;
    /**
     * Holds one of the strings entries when a required column is missing. Exceptions are only
     * logged and do not set it.
     */
    protected String errorMessage = "";
    protected DataTable leftTable;
    protected DataTable rightTable;
    protected DataTable joinTable;
    /**
     * -9999 marks an absent column. The loops test for >= 0 to decide whether to read it.
     */
    protected int leftKeyColumn = -9999;
    protected int leftValueColumn = -9999;
    protected int leftSecondColumn = -9999;
    protected int rightKeyColumn = -9999;
    protected int rightValueColumn = -9999;
    protected int rightSecondColumn = -9999;

    public boolean getBuilt() {
        return built;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DataTable getJoinTable() {
        return joinTable;
    }

    /**
     * Maps each (key, value, hint) triple to the index of the first left row that had it.
     */
    protected IndexBuilder<Integer> leftIndex = new IndexBuilder<Integer>();
    /**
     * Maps each right-table group value to its bucket.
     */
    protected IndexBuilder<IndexBucket> groups = new IndexBuilder<IndexBucket>();
    protected IndexBuilder<String> names;

    public IndexBuilder<IndexBucket> getGroups() {
        return groups;
    }

    public TableJoiner(DataTable leftTable, DataTable rightTable, IndexBuilder<String> names) {
        // When this flag is nonzero, each loop breaks after its first row, so at most one left row
        // and one right row are processed.
        int board = AppSettings.flowFlag;
        try {
            this.names = names;
            this.leftTable = leftTable;
            this.rightTable = rightTable;

            // The join table and its seven columns are created before the column checks. A failed
            // build still returns a table with this layout.
            joinTable = new MemTable();
            joinTable.setName(strings[3]);

            int oKK = joinTable.addColumn(strings[17], ColumnType.Int);
            int oKV = joinTable.addColumn(strings[4], ColumnType.Int);
            int oKH = joinTable.addColumn(strings[5], ColumnType.Int);
            int oAN = joinTable.addColumn(strings[13], ColumnType.Text);
            int oAI = joinTable.addColumn(strings[16], ColumnType.Int);
            int oBN = joinTable.addColumn(strings[6], ColumnType.Text);
            int oBI = joinTable.addColumn(strings[8], ColumnType.Int);

            //check for the columns we need
            if (!this.leftTable.hasColumn(strings[4])) {
                errorMessage = strings[11];
                return;
            }
            if (!this.rightTable.hasColumn(strings[12])) {
                errorMessage = strings[1];
                return;
            }
            leftValueColumn = this.leftTable.columnIndex(strings[4]);
            rightValueColumn = this.rightTable.columnIndex(strings[12]);

            leftSecondColumn = -9999;
            rightSecondColumn = -9999;

            if (this.leftTable.hasColumn(strings[5])) {
                if (!this.rightTable.hasColumn(strings[0])) {
                    errorMessage = strings[2];
                    return;
                }
                leftSecondColumn = this.leftTable.columnIndex(strings[5]);
                rightSecondColumn = this.rightTable.columnIndex(strings[0]);
            }

            leftKeyColumn = -9999;
            rightKeyColumn = -9999;

            //optional key column on the left
            if (this.leftTable.hasColumn(strings[17])) {
                if (!this.rightTable.hasColumn(strings[10])) {
                    errorMessage = strings[15];
                    return;
                }
                leftKeyColumn = this.leftTable.columnIndex(strings[17]);
                rightKeyColumn = this.rightTable.columnIndex(strings[10]);
            }

            //convert left to index
            int IdCol = this.leftTable.columnIndex(strings[7]);
            int NameCol = this.leftTable.columnIndex(strings[9]);

            for (int i = 0; i < this.leftTable.rowCount(); i++) {
                // Absent key or hint columns default to 0, so a table with only the value column
                // indexes the triple (0, value, 0).
                int key = 0;
                int value = this.leftTable.getInt(i, leftValueColumn);
                int hint = 0;
                if (leftSecondColumn >= 0) {
                    hint = this.leftTable.getInt(i, leftSecondColumn);
                }
                if (leftKeyColumn >= 0) {
                    key = this.leftTable.getInt(i, leftKeyColumn);
                }

                //key already indexed: record both rows in the join table
                if (leftIndex.contains(key, value, hint)) {
                    int p = leftIndex.get(key, value, hint);
                    int name = this.leftTable.getInt(p, NameCol);
                    int id = this.leftTable.getInt(p, IdCol);
                    // The name column stores an integer index into the names builder, not text.
                    String nameA = names.get(name);

                    int name2 = this.leftTable.getInt(i, NameCol);
                    int id2 = this.leftTable.getInt(i, IdCol);
                    String nameB = names.get(name2);

                    int row = joinTable.addRow();
                    joinTable.setInt(row, oKK, key);
                    joinTable.setInt(row, oKV, value);
                    joinTable.setInt(row, oKH, hint);
                    // The A columns take the current, later row, and the B columns take the
                    // earlier indexed row.
                    joinTable.setText(row, oAN, nameB);
                    joinTable.setInt(row, oAI, id2);
                    joinTable.setText(row, oBN, nameA);
                    joinTable.setInt(row, oBI, id);

                } else {
                    leftIndex.put(new Integer(i), key, value, hint);
                }
                if (board != 0) {
                    break;
                }
            }
            int misses = 0;

            int groupCol = this.rightTable.columnIndex(strings[14]);

            //organize into groups
            for (int i = 0; i < this.rightTable.rowCount(); i++) {
                int groupKey = this.rightTable.getInt(i, groupCol);
                // A bucket is created for every group value seen, even when none of that group's
                // rows match, so groups may hold empty buckets.
                if (!groups.contains(groupKey)) {
                    IndexBucket group = new IndexBucket(groupKey);
                    groups.put(group, groupKey);
                }

                int key = 0;
                int value = this.rightTable.getInt(i, rightValueColumn);
                int hint = 0;
                if (rightSecondColumn >= 0) {
                    hint = this.rightTable.getInt(i, rightSecondColumn);
                }
                if (rightKeyColumn >= 0) {
                    key = this.rightTable.getInt(i, rightKeyColumn);
                }
                if (leftIndex.contains(key, value, hint)) {
                    IndexBucket group = groups.get(groupKey);
                    group.values.add(i);
                    // count is overwritten on each match. After the loop it holds the left row
                    // index matched by the group's last matching right row.
                    group.count = leftIndex.get(key, value, hint);
                } else {
                    misses++;
                }
                if (board != 0) {
                    break;
                }
            }

            built = true;

        } catch (Exception ex) {
            // Not rethrown. built stays false, and any join rows already written remain in
            // joinTable.
            ErrorLog.log(ex);
        }
    }

}
