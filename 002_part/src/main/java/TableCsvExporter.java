/*
 * Exports the table that AppContext's table manager marks active to a text file in a subfolder of
 * the output folder. The file holds a header line of column names, each suffixed by its column
 * type, then one line of cell text per row, with progress reported every 1000 rows. The
 * constructor marks the item read-only and unselected and names it from the string table; matches
 * does the whole export and returns true on success. On failure it logs the error, keeps the
 * message as the description, hides the item and returns false.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Writes the active table to a text file, one line per row
 */
public class TableCsvExporter extends PersistableItem {

    /**
     * Read by matches at the start; when it is non-zero, the column loops and the row loop each
     * stop after their first pass.
     */
    static public int exportCount = 0;
    /**
     * Nine entries, slots 0 to 8, filled in order by the static initializer before the constructor
     * reads slot 8.
     */
    private static final String[] strings;

    // Decodes the string table once at class load
    static {
        // Each pass XORs the current text's characters in place with a key picked by position
        // modulo 5 from this class's own five constants, then interns the result and stores it.
        // The default branch fills slot 0 on the first pass, case k fills slot k+1, and case 7
        // fills slot 8 and publishes the table.
        String[] table = new String[9];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 86;
                                break;
                            case 1:
                                key = 54;
                                break;
                            case 2:
                                key = 26;
                                break;
                            case 3:
                                key = 52;
                                break;
                            default:
                                key = 71;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((remaining = remaining) != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    state = 1;
                    continue;
                }
                if ((remaining = remaining) <= pos) {
                    String decoded = new String(buffer).intern();
                    int at = remaining;
                    switch (current) {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[slot] = decoded;
                            target = table;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[slot] = decoded;
                            target = table;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[slot] = decoded;
                            target = table;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[slot] = decoded;
                            target = table;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[slot] = decoded;
                            target = table;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[slot] = decoded;
                            target = table;
                            slot = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[slot] = decoded;
                            strings = table;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    // ==================================================================================================================
    public TableCsvExporter() {
        isReadOnly = true;
        this.name = strings[8];
        selected = false;
        outputTypes = 512;
    }

    // =================================================================================================================
    @Override
    protected void onLoad() {
    }

    @Override
    public boolean matches(ProgressListener pc) {
        int flag = exportCount;

        try {

            // The base file name is the value ConfigReader returns for slots 4 and 3 as its
            // arguments.
            String outputName = ConfigReader.getValue(strings[4],
                    strings[3]);

            AppContext context = AppContext.getInstance();
            DataTable2 s = context.getTableManager().getActive();
            // The target path is the output folder combined with the subfolder in slot 6, then the
            // configured name, then the ending in slot 7; FileWriter overwrites any existing file
            // at that path.
            String folder = FileUtil.combine(context.getOutputFolder(), strings[6]);
            String fullPath = folder + "" + outputName + strings[7];

            pc.setMessage(strings[5]);
            BufferedWriter writer = new BufferedWriter(new FileWriter(fullPath));

            // Add each column name
            for (int a = 0; a < s.getColumnCount(); a++) {
                if (a >= 1) {
                    writer.write("");
                }
                String colName = s.getColumnName(a);
                // Int, Float and Double columns get the suffixes in slots 0, 2 and 1 respectively;
                // a column of any other type is written with its bare name.
                if (s.getColumnType(a) == ColumnType.Int) {
                    colName += strings[0];
                }
                if (s.getColumnType(a) == ColumnType.Float) {
                    colName += strings[2];
                }
                if (s.getColumnType(a) == ColumnType.Double) {
                    colName += strings[1];
                }

                writer.write(colName);

                if (flag != 0) {
                    break;
                }
            }//--end for each column

            // The header is ended before the rows start, so row 0 is always on the second line.
            writer.newLine();

            // Add row values
            for (int a = 0; a < s.getRowCount(); a++) {
                for (int c = 0; c < s.getColumnCount(); c++) {
                    if (c >= 1) {
                        writer.write("");
                    }
                    writer.write(s.getText(a, c));

                    if (flag != 0) {
                        break;
                    }
                }//--end for cols

                writer.newLine();

                // Update progress
                if (a % 1000 == 0) {
                    pc.setProgress(100.0d * a / (s.getRowCount() + 1L));
                }

                if (flag != 0) {
                    break;
                }
            }//--end for rows

            // Closing flushes the buffered text, so true is returned only after every line has
            // reached the file.
            writer.close();

            return true;

        } catch (Exception ex) {
            // On any failure the error message becomes the item's description and the item is
            // hidden; false tells the caller the export did not complete.
            ErrorLog.log(ex);
            this.description = ex.getMessage();
            hidden = true;

            return false;

        }
    }//--end match

}
