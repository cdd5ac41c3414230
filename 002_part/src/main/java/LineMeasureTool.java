/*
 * Draws a straight line from a start point set by selectRange to the point the mouse is dragged
 * to, and reports the end point to listeners. selectRange sets the start point and the valid flag.
 * handleEvent ignores all input until a selection succeeds, then follows one press, drag and
 * release using dragActive and released. paint draws the line only while a drag is in progress,
 * and reset drops the current drag.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

public class LineMeasureTool extends BaseTool {

	public boolean highlighted = false;
	public Color lineColor = Color.BLUE;
	public Stroke lineStroke = new BasicStroke(3);
	
	public boolean dragActive = false;
	public boolean released = false;
	public boolean liveUpdate = true;
	public int button = MouseEvent.BUTTON1;
	
	public double startX, startY;
	public double endX, endY;
	
	public boolean valid = true;
	
	
	public void selectRange(DataSet ds, String lane) {
		try {
			// The flags are cleared first, so any early return below leaves the tool invalid and
			// idle, and handleEvent then ignores input.
			valid = false;
			dragActive = false;
			released = false;
			
			if(ds == null) return;
			if(ds.size() < 1) return;
			
			int x1 = ds.layout().indexOf(lane, STRINGS[1]);
			int x2 = ds.layout().indexOf(lane, STRINGS[0]);
			
			// A negative index means a layout lookup failed, so the start point is left unchanged
			// and valid stays false.
			if(x1 < 0 || x2 < 0)
				return;
			
			startX = ds.get(0).axis().valueAt(x1);
			startY = ds.get(0).axis().valueAt(x2);

			valid = true;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	
	

	@Override
	public void handleEvent(InputEvent evt) {
		try {
			if(!valid) return;
			
			if(!dragActive) {
				// released stays true only until the next event after a release, because any event
				// while idle clears it here.
				released = false;
				active = false;
				
				if(evt.type != EventType2.MousePressed)
					return;
				if(evt.mouse.getButton() != button)
					return;
				
				// The press position becomes the first end point, so before any drag the line runs
				// from the selected start to where the button went down.
				endX = evt.dataX;
				endY = evt.dataY;
				dragActive = true;
				return;
			}
			
			if(evt.type == EventType2.MouseDragged) {
				try {
					active = true;
					
					endX = evt.dataX;
					endY = evt.dataY;
					
					if(liveUpdate)
						fireUpdate(this, null);
					
				} catch (Exception e) { throw e; }
			} else if(evt.type == EventType2.MouseReleased) {
				released = true;
				active = false;
				dragActive = false;
				
				endX = evt.dataX;
				endY = evt.dataY;
				
				// Drag updates depend on liveUpdate, but the release update is always sent, so
				// listeners always get the final end point.
				fireUpdate(this, null);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}


	@Override
	public void paint(DrawContext ctx) {
		try {
			if(!dragActive)
				return;
			
			double sx = ctx.transform.scaleX();
			double cx = ctx.transform.offsetX();
			double sy = ctx.transform.scaleY();
			double cy = ctx.transform.offsetY();
			
			Graphics2D g = ctx.graphics;
			
			g.setColor(lineColor);
			g.setStroke(lineStroke);
			
			// Data coordinates become pixels as scale times value plus offset. For example, sx 2,
			// cx 10 and startX 5 give x 20, and the int cast drops any fraction.
			g.drawLine((int) (sx * startX + cx), (int) (sy * startY + cy), (int) (sx * endX + cx), (int) (sy * endY + cy));
			
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	

	@Override
	public void reset() {
		try {
			// released and valid are left as they are, so a new press can start another drag from
			// the same start point.
			dragActive = false;
			active = false;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	private static final String[] STRINGS;
	// XOR-decoded string table
	static {
		String[] encoded = { "", "" };
		int[] key = { 53, 84, 51, 19, 118 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= key[i % 5];
			decoded[n] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

}
