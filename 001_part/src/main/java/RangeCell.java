/**
 * Plain holder of a cell's row and column in its owning RangeTable, plus a step count and lower
 * and upper bounds.
 */
public class RangeCell
{
    public RangeCell(RangeTable table,int row,int col,int size,double from,double to)
    {
        this.table = table;
        rowIndex = row;
        colIndex = col;
        stepCount = size;
        lowerBound = from;
        upperBound = to;
    }
    public int rowIndex;
    public int colIndex;
    public int stepCount;
    public double lowerBound;
    public double upperBound;
    final RangeTable table;
}
