/*
 * Drawing options for a plot view: fill and outline colors, a line width range and rendering
 * toggles.
 */
import java.awt.Color;

// The drawing style of a plot view
public class DataModel
{
	public boolean antialias = true, autoMode = true, drawOutline = true, fill = true, shadows, smooth;
	public double customValue, minWidth = 1, maxWidth = 10;
	public Color fillColor = Color.LIGHT_GRAY, outlineColor = Color.BLACK;

	public void setDataSet(DataSet d) { }
	public void setSession(DataSet d) { }
}
