import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

// A colour handed to a chart, and the strokes the layers draw with
public class ColorWrapper
{
	/**
	 * Every stroke but lineStroke is the same 1-pixel instance; lineStroke is 2 pixels wide.
	 */
	public static final Stroke DEFAULT_STROKE = new BasicStroke(1), defaultStroke = DEFAULT_STROKE, stroke = DEFAULT_STROKE,
			thinStroke = DEFAULT_STROKE, lineStroke = new BasicStroke(2);
	public final Color color;

	public ColorWrapper(Color c)
	{
		color = c;
	}

	public static ColorWrapper of(Color c)
	{
		return new ColorWrapper(c);
	}

	public static ColorWrapper wrap(Color c)
	{
		return new ColorWrapper(c);
	}
}
