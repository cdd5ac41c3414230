/**
 * Fills per-trace x/y columns in a DataSet and derives an orientation sign from them. updateFields
 * picks between a polar-table lookup and a camera transform, depending on the application context.
 * Both write their results through ensureColumn as Double columns. They return false rather than
 * throwing when input is null, a required column is missing, or an error is logged. updateOutputs
 * can first copy x/y values from two context tables through their buffers. It then stores each
 * trace's x·y product, sign-adjusted, and advances the trace state up or down. Unlike the other
 * methods, it rethrows after logging.
 */
public class FieldUpdater {
    public static boolean updateFields(DataSet dataSet) {
        try {
            AppContext appContext = AppContext.current();

            if (appContext.isPolar()) {
                return applyPolarLookup(dataSet);
            }

            return applyVectorUpdate(dataSet);
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
        return false;
    }

    public static boolean applyPolarLookup(DataSet populace) {
        try {
            AppContext appContext = AppContext.current();

            if (populace == null) {
                return false;
            }

            // The lookup column must exist before anything is written, so a data set without it is
            // left unchanged.
            if (!populace.schema().hasColumn(strings[2], strings[3])) {
                return false;
            }

            int xColumn = populace.schema().ensureColumn(strings[2], strings[1], ColumnType.Double);
            int yColumn = populace.schema().ensureColumn(strings[2], strings[0], ColumnType.Double);
            int lookupColumn = populace.schema().columnIndex(strings[2], strings[3]);
            PolarTable polarTable = appContext.getPolarTable();

            for (int d = 0; d < populace.size(); d++) {
                Trace donor = populace.get(d);
                // The integer in the lookup column is used directly as an index into the polar
                // table for both coordinates.
                int index = donor.data().get(lookupColumn);
                double x = polarTable.getX(index);
                double y = polarTable.getY(index);
                donor.data().set(xColumn, x);
                donor.data().set(yColumn, y);
            }

            return true;
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
        return false;
    }

    public static boolean applyVectorUpdate(DataSet dataSet) {
        try {
            AppContext appContext = AppContext.current();

            if (dataSet == null) {
                return false;
            }

            // Both input columns are checked before any output columns are requested.
            if (!dataSet.schema().hasColumn(strings[2], strings[4])) {
                return false;
            }

            if (!dataSet.schema().hasColumn(strings[2], strings[5])) {
                return false;
            }

            int xColumn = dataSet.schema().ensureColumn(strings[2], strings[1], ColumnType.Double);
            int yColumn = dataSet.schema().ensureColumn(strings[2], strings[0], ColumnType.Double);
            int xSource = dataSet.schema().columnIndex(strings[2], strings[4]);
            int xField = dataSet.schema().columnIndex(strings[2], strings[5]);
            // One camera instance serves every trace. update must run before outX/outY are read,
            // and each row overwrites the previous row's outputs.
            Camera tetafoxtrot = appContext.getCamera();

            for (int d = 0; d < dataSet.size(); d++) {
                Trace donor = dataSet.get(d);
                tetafoxtrot.update(donor.data().get(xSource), donor.data().get(xField));
                double x = tetafoxtrot.outX;
                double y = tetafoxtrot.outY;
                donor.data().set(xColumn, x);
                donor.data().set(yColumn, y);
            }

            return true;
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
        return false;
    }

    public static void updateOutputs(DataSet incomes, boolean updatePositions) throws Exception {
        try {
            AppContext appContext = AppContext.current();

            if (!appContext.isReady()) {
                return;
            }

            if (incomes == null) {
                return;
            }

            if (!incomes.schema().hasColumn(strings[7], strings[11])) {
                return;
            }

            if (!incomes.schema().hasColumn(strings[9], strings[11])) {
                return;
            }
            int xColumn = incomes.schema().columnIndex(strings[7], strings[11]);
            int yColumn = incomes.schema().columnIndex(strings[9], strings[11]);
            // -9999 marks the optional sign column as absent. The later test only looks for a
            // non-negative index.
            int cColumn = -9999;

            if (incomes.schema().hasColumn(strings[2], strings[10])) {
                cColumn = incomes.schema().columnIndex(strings[2], strings[10]);
            }

            int orientation = incomes.schema().ensureColumn(strings[2], strings[11], ColumnType.Float);

            if (updatePositions) {
                DataTable firstTable = appContext.getFirstTable();
                Buffer firstBuffer = appContext.getFirstBuffer();
                // Each table has its own filter column in the trace. The filter column holds an
                // identifier that the matching buffer maps to a row in that table.
                int firstFilterColumn = incomes.schema().columnIndex(strings[7], strings[8]);
                int firstValuesColumn = firstTable.columnIndex(strings[11]);
                DataTable secondTable = appContext.getSecondTable();
                Buffer secondBuffer = appContext.getSecondBuffer();
                int secondFilterColumn = incomes.schema().columnIndex(strings[9], strings[6]);
                int secondValuesColumn = secondTable.columnIndex(strings[11]);

                for (int d = 0; d < incomes.size(); d++) {
                    Trace trace = incomes.get(d);
                    int index = trace.data().get(firstFilterColumn);
                    int bufferIndex = firstBuffer.rowOf(index);
                    double value = firstTable.valueAt(bufferIndex, firstValuesColumn);
                    trace.data().set(xColumn, value);
                    index = trace.data().get(secondFilterColumn);
                    bufferIndex = secondBuffer.rowOf(index);
                    value = secondTable.valueAt(bufferIndex, secondValuesColumn);
                    trace.data().set(yColumn, value);
                }
            }

            for (int d = 0; d < incomes.size(); d++) {
                Trace donor = incomes.get(d);
                int sign = 1;

                if (cColumn >= 0) {
                    if (Bootstrap.check(donor, cColumn, 1)) {
                        sign = -1;
                    }
                }

                // The product of x and y, negated when the trace passes the Bootstrap check on the
                // sign column, decides the direction. For example, x = 3 and y = -2 give -6; with
                // the flag set this becomes 6 and advances by +1. A product of 0 advances by -1.
                int o = donor.data().get(xColumn) * donor.data().get(yColumn);
                o *= sign;

                try {
                    if (o > 0) {
                        donor.state().advance(1);
                    } else {
                        donor.state().advance(-1);
                    }
                } catch (Exception e) {
                    throw e;
                }

                // The integer product is stored as a double in the column requested as Float.
                donor.data().set(orientation, (double) o);
            }
        } catch (Exception e) {
            // Errors are logged and then propagated, so callers see the failure. The other methods
            // in this class return false instead.
            ErrorLog.logError(e);
            throw e;
        }
    }

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        int[] key = {47, 54, 49, 53, 24};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
