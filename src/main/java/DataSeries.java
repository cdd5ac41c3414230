// Survival curves (per rate bin) and median rates on a grid of rows and columns; select picks a cell.
public class DataSeries
{
    public int position;
    public int frame;
    protected float[][][] curves;
    protected float[][] rates;
    protected double minRate;
    protected double binWidth;

    public float[][][] getCurves()
    {
        return curves;
    }

    public float[][] getRates()
    {
        return rates;
    }

    public double getMinRate()
    {
        return minRate;
    }

    public double getBinWidth()
    {
        return binWidth;
    }

    public int getRowCount()
    {
        return rates.length;
    }

    public int getColumnCount()
    {
        // Row 0's length stands for all rows; no rows means no columns.
        return rates.length == 0 ? 0 : rates[0].length;
    }

    public int getBinCount()
    {
        // Bins are the third index, read from curves[0][0].
        return curves.length == 0 ? 0 : curves[0][0].length;
    }

    // Makes a cell current: its row is the position, its column the frame.
    public void select(int row, int column, int bin)
    {
        // Nothing checks row and column against the grid.
        position = row;
        frame = column;
    }
}
