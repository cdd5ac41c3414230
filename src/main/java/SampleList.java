import java.util.ArrayList;

// The samples of a profile, drawn as markers at their position and trace count.
public class SampleList extends ArrayList<Sample2> implements Drawable
{
	public int activeCount()
	{
		int n = 0;
		// Counts samples whose gather holds any traces.
		for (Sample2 s : this) if (s.count() > 0) n++;
		return n;
	}

	public void onRangeChanged(Item x, Item y, int type)
	{
		for (Sample2 s : this)
		{
			x.include(s.position);
			y.include(s.count());
		}
	}

	public void paint(DrawContext ctx, int pass)
	{
		// Draws only in pass 1.
		if (pass != 1) return;
		// A vertical line at the position, from 0 up to the trace count.
		for (Sample2 s : this) ctx.drawLine(s.position, 0, s.position, s.count());
	}
}
