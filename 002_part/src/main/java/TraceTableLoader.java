/*
 * Rebuilds the trace table on disk from an inbox text file parsed with CsvParser, whose name
 * includes a client id read from configuration. matches reads the header to define columns and
 * their types, copies each data line into an in-memory MemTable, and flushes it through a
 * TableWriter in batches, all between context.beginUpdate and context.endUpdate. On success it
 * posts TraceTableReloaded. A missing inbox file or an empty one returns false, and exceptions are
 * logged into description and hide the item.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class TraceTableLoader extends PersistableItem {
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public TraceTableLoader() {
        locked = true;
        name = STRINGS[14];
        selected = false;
        quality = 512;
    }
    
    @Override
    protected void onLoad() {
    }
    
    @Override
    public boolean matches(ProgressListener progress) {
        // When DebugFlags2.enabled is set, the header loop stops after one column, each row after
        // one cell, and the row loop after one line, and the cells written get the default value.
        final boolean stopEarly = DebugFlags2.enabled;
        try {
            // STRINGS[10] is the value used when the configuration has none, and it is also the
            // table name given to setName and TableWriter.
            String clientId = ConfigReader.getValue(STRINGS[4], STRINGS[10]);
            AppContext context = AppContext.getInstance();
            String pathPrefix = FileUtil.combine(context.getDataDirectory(), STRINGS[3]);
            String inboxFile = pathPrefix + clientId + STRINGS[13];
            if (!FileUtil.exists(inboxFile)) {
                description = STRINGS[11];
                return false;
            }
            progress.setStatus(STRINGS[9]);
            BufferedReader reader = new BufferedReader(new FileReader(inboxFile));
            String line = reader.readLine();
            if (line == null) {
                reader.close();
                // Message type 0 is JOptionPane.ERROR_MESSAGE. Nothing has been deleted at this
                // point, so the earlier output file stays in place.
                JOptionPane.showMessageDialog(null, STRINGS[6], STRINGS[0], 0);
                return false;
            }
            String oldFile = context.getDataDirectory() + STRINGS[12];
            context.beginUpdate();
            // The previous output is deleted only after a header line was read and the update has
            // begun.
            FileUtil.delete(oldFile);
            String outFile = FileUtil.combine(context.getDataDirectory(), STRINGS[12]);
            DataTable dt = new MemTable();
            dt.setName(STRINGS[10]);
            ArrayList<String> fields = CsvParser.splitHeader(line, true);
            ColumnType[] types = new ColumnType[fields.size()];
            int pos = 0;
            for (String f : fields) {
                // Columns default to Float. Each suffix check strips the last two characters from
                // the original header text, and because the checks run in order, the last one that
                // matches sets the type.
                ColumnType colType = ColumnType.Float;
                String name = f;
                if (f.endsWith(STRINGS[5])) {
                    colType = ColumnType.Double;
                    name = f.substring(0, f.length() - 2);
                }
                if (f.endsWith(STRINGS[8])) {
                    colType = ColumnType.Float;
                    name = f.substring(0, f.length() - 2);
                }
                if (f.endsWith(STRINGS[7])) {
                    colType = ColumnType.Int;
                    name = f.substring(0, f.length() - 2);
                }
                dt.addColumn(name, colType);
                types[pos++] = colType;
                if (stopEarly) break;
            }
            // The writer targets the path just deleted; dt only buffers rows between flushes.
            TableWriter writer = new TableWriter(outFile, STRINGS[10], dt, 8);
            line = reader.readLine();
            int row = 0;
            while (line != null) {
                ArrayList<String> items = CsvParser.split(line, true);
                int currentRow = dt.addRow();
                int i = 0;
                while (i < items.size()) {
                    final String data = items.get(i);
                    // missing or empty cells get the default value
                    if (data == null || data.isEmpty()) {
                        dt.setValue(currentRow, i, STRINGS[2]);
                        if (stopEarly && data != null) {
                            dt.setValue(currentRow, i, STRINGS[2]);
                        }
                    } else {
                        dt.setValue(currentRow, i, data);
                        if (stopEarly) {
                            dt.setValue(currentRow, i, STRINGS[2]);
                            dt.setValue(currentRow, i, STRINGS[2]);
                        }
                    }
                    ++i;
                    if (stopEarly) {
                        break;
                    }
                }
                line = reader.readLine();
                try {
                    // Flushing and clearing dt every 1000 rows keeps at most that many rows in
                    // memory at a time.
                    if (dt.rowCount() >= 1000) {
                        writer.write(dt);
                        dt.clear(false);
                    }
                }
                catch (Exception ex2) {
                    throw ex2;
                }
                ++row;
                if (row % 10000 == 0) {
                    progress.setStatus(STRINGS[1] + Integer.toString(row));
                }
                if (stopEarly) {
                    break;
                }
            }
            try {
                // The final flush writes any leftover partial batch; 2500 data lines leave 500
                // rows after two flushes. Nothing is written here when the count was a multiple of
                // 1000.
                if (dt.rowCount() >= 1) {
                    writer.write(dt);
                    dt.clear(false);
                }
            }
            catch (Exception ex4) {
                throw ex4;
            }
            // The writer and reader are closed before endUpdate, so the reload event is posted
            // only after the file is complete.
            writer.close((Logger) null);
            reader.close();
            context.endUpdate();
            EventBus.post(EventType.TraceTableReloaded, null, null);
            return true;
        }
        catch (Exception e) {
            ErrorLog.log(e);
            description = e.getMessage();
            hidden = true;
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
                    key = 79;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
