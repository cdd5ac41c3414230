import java.awt.Color;
import java.util.ArrayList;

// The series a data set's chart shows: a column each, with colour, line width and marker.
public class Chart
{
	public final ArrayList<Object[]> series = new ArrayList<>();

	public void clear() { series.clear(); }

	public void addSeries(String column, Color color, int width, MarkerType marker)
	{
		// Entries are {column, colour, width, marker} in that order; readers must index by this
		// position.
		series.add(new Object[] { column, color, width, marker });
	}
}
