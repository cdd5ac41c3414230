import java.awt.Color;
import java.awt.Graphics;

// A bar showing how many traces of its data set are visible, out of all (set as a Legend's)
public class ScaleBar extends Legend
{
	public Color accentColor = Color.BLUE, fillColor = Color.WHITE;

	@Override
	protected void paintComponent(Graphics g)
	{
		g.setColor(fillColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		// The background is filled first, so missing or empty data shows a blank bar.
		if (data == null || data.getTraceCount() == 0)
			return;
		int shown = 0;
		for (int i = 0; i < data.getTraceCount(); i++)
			shown += data.getTrace(i).visible ? 1 : 0;
		g.setColor(accentColor);
		// Integer arithmetic, multiplying before dividing: 200 px with 3 of 4 traces visible gives
		// 150 px.
		g.fillRect(0, 0, getWidth() * shown / data.getTraceCount(), getHeight());
	}
}
