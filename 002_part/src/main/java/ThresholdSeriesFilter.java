/**
* Filters a column in a series when its values do not meet acceptable criteria
*/
public class ThresholdSeriesFilter extends Action {

	/**
	 * Only checkDeviation enables the tolerance test for rows that do match; the three remove
	 * flags apply only when tabs reports no match.
	 */
	public boolean checkDeviation = false;
	public boolean removeWhenInvalid = false;
	public boolean removeWhenLocked = false;
	public boolean removeWhenAlt = false;

	/**
	 * Index of the filtered column, or -999 when the column is absent; apply returns at once for
	 * any negative index.
	 */
	protected int columnIndex;
	public int removedCount = 0;
        
	// --------------------------------------------------------------------------------
    public ThresholdSeriesFilter(DataTable2 columns, String columnName) throws Exception {

            try {
                if (columns.hasColumn(columnName)) {
                        columnIndex = columns.getColumnIndex(columnName);
                        if (Action.guard == 0) {
                            return;
                        }
                }
                columnIndex = -999;
            } catch(Exception ex) {
                ErrorLog.log(ex);
                throw ex;
            }
	}

	// --------------------------------------------------------------------------------
	@Override
    public void reset() throws Exception {
	}

	// --------------------------------------------------------------------------------
	@Override
	public void apply() throws Exception {

		try {
			if (columnIndex < 0) {
				return;
			}

			float value = data.get(row, columnIndex);

			// Values below -200 count as already missing, including the -9999 this filter writes,
			// so a cleared cell is never filtered again.
			if (value < -200.0f) {
				return;
			}

			tabs.evaluate(position, position, range);

			// With no match, the three removal flags are tried in order (invalid, locked,
			// alternate), and only the first that applies clears the cell and counts it once.
			if (tabs.matchCount < 1) {
				if (removeWhenInvalid) {
					data.set(row, columnIndex, -9999.0f);
					removedCount++;
					return;
				}

				if (removeWhenLocked && tabs.locked) {
					data.set(row, columnIndex, -9999.0f);
					removedCount++;
					return;
				}

				if (removeWhenAlt && tabs.alternate) {
					data.set(row, columnIndex, -9999.0f);
					removedCount++;
					return;
				}

				return;
			}

			if (checkDeviation == false) {
				return;
			}

			// For example, expected 10.0, value 12.5 and tolerance 2.0 give a deviation of 2.5, so
			// the cell is set to -9999 and removedCount grows by one.
			double deviation = Math.abs(tabs.expected - value);
			double acceptableDeviation = tabs.getTolerance();

			if (deviation > acceptableDeviation) {
				data.set(row, columnIndex, -9999.0f);
				removedCount++;
			}

		} catch (Exception ex) {
            ErrorLog.log(ex);
            throw ex;
        }//--end exception
	}
}
