// A mouse tool that picks a line by dragging: its ends, the rectangle it spans and its angle (radians).
// While dragging, adjusting is set; listeners hear of each move when liveUpdate is set, and of the release.
public class AnglePicker extends BaseTool
{
	public double startX, startY, endX, endY, minX, maxX, minY, maxY, angle;
	public boolean adjusting, locked, updating, liveUpdate = true;

	public AnglePicker()
	{
		active = true;
	}

	@Override
	public void reset()
	{
		adjusting = false;
	}

	@Override
	public void handleEvent(InputEvent e)
	{
		// While locked, a release is ignored too, so adjusting can stay set until reset.
		if (!active || locked)
			return;
		if (e.type == EventType2.MousePressed)
		{
			startX = endX = e.dataX;
			startY = endY = e.dataY;
			adjusting = true;
		}
		else if (adjusting && (e.type == EventType2.MouseDragged || e.type == EventType2.MouseReleased))
		{
			endX = e.dataX;
			endY = e.dataY;
			minX = Math.min(startX, endX);
			maxX = Math.max(startX, endX);
			minY = Math.min(startY, endY);
			maxY = Math.max(startY, endY);
			// atan2 gives radians in -pi..pi. A drag that ends at its start gives 0.
			angle = Math.atan2(endY - startY, endX - startX);
			// A release clears adjusting, so it is always reported even when liveUpdate is off.
			adjusting = e.type == EventType2.MouseDragged;
			if (liveUpdate || !adjusting)
				notifyListeners(this, null);
		}
	}

	@Override
	public void paint(DrawContext ctx)
	{
		if (active)
			ctx.drawLine(startX, startY, endX, endY);
	}
}
