// A coarser grid over the same area: cell centre of the first cell, cell size, columns and rows
public class SubGrid extends Grid
{
	public SubGrid(double centerX, double centerY, double cellWidth, double cellHeight, int columns, int rows)
	{
		// minX and minY hold the first cell's centre, not its corner.
		this.minX = centerX;
		this.minY = centerY;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.columns = columns;
		this.rows = rows;
	}
}
