/*
 * A polygon-drawing tool. On each mouse press handleEvent adds a vertex in data coordinates,
 * updates closed and notifies listeners. paint draws the edges in magenta, and the first press
 * after a polygon is closed starts a new one.
 */
import java.awt.Graphics2D;
import java.util.ArrayList;

// A mouse tool that draws a polygon: a click adds a vertex, a double click (or a click near the first vertex when autoClose) closes it
public class ItemPool extends BaseTool
{
	public boolean autoClose, editing, closed;
	protected final ArrayList<double[]> vertices = new ArrayList<>();

	public ItemPool()
	{
	}

	public ItemPool(boolean autoClose)
	{
		this.autoClose = autoClose;
	}

	public int getVertexCount() { return vertices.size(); }
	public double getVertexX(int i) { return vertices.get(i)[0]; }
	public double getVertexY(int i) { return vertices.get(i)[1]; }

	@Override
	public void reset()
	{
		vertices.clear();
		editing = closed = false;
	}

	@Override
	public void handleEvent(InputEvent e)
	{
		if (e.type != EventType2.MousePressed)
			return;
		if (closed)
			reset();
		// Distance is turned into pixels with the view scales, and at least 3 vertices must exist.
		// For example, with scaleX 2 a click 2 units from the first vertex is 4 pixels away, which
		// is near enough.
		boolean nearFirst = autoClose && vertices.size() > 2
				&& Math.abs(e.view.getScaleX() * (e.dataX - getVertexX(0))) < 5 && Math.abs(e.view.getScaleY() * (e.dataY - getVertexY(0))) < 5;
		// A closing click on the first vertex is not stored as another vertex.
		if (!nearFirst)
			vertices.add(new double[] { e.dataX, e.dataY });
		// A press with a click count above 1 has already added its point before it closes the
		// polygon.
		closed = nearFirst || e.mouseEvent.getClickCount() > 1;
		editing = !closed;
		notifyListeners(this, null);
	}

	@Override
	public void paint(DrawContext ctx)
	{
		Graphics2D g = ctx.graphics;
		g.setColor(java.awt.Color.MAGENTA);
		int n = vertices.size();
		// When closed, one extra pass draws the edge from the last vertex back to the first. With
		// n = 4, i runs 1 to 4, and i % n turns 4 into vertex 0.
		for (int i = 1; i < n + (closed ? 1 : 0); i++)
			ctx.drawLine(getVertexX(i - 1), getVertexY(i - 1), getVertexX(i % n), getVertexY(i % n));
	}
}
