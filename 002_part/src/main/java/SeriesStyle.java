/*
 * Pairs a DataSource owner with a dataset, initially null, and a highlight colour that defaults to
 * red.
 */
import java.awt.Color;

public class SeriesStyle {
	
	public Dataset series;
	public Color highlightColor;
	
	final DataSource owner;
	protected SeriesStyle(DataSource owner) {
		this.owner = owner;
		this.series = null;
		this.highlightColor = Color.RED;
	}
	
}
