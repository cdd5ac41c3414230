/*
 * Draws a crosshair as a Drawable: a position held in data units is mapped to pixels through the
 * viewport's scale and offset, then full-width and full-height lines and a filled dot are each
 * drawn when their flag is set. Painting only happens in drawing phase 1. Any exception raised
 * while painting is logged, not passed on. The renderer is never reported as selected, and its
 * priority is 1 for every frame.
 */
import java.awt.Color;
import java.awt.Graphics2D;

public class CrosshairRenderer implements Drawable {

	/*
	 * Position of the crosshair; mapped to pixels through the viewport's scale and offset.
	 */
	public double scaleX;
	public double scaleY;
	public Color lineColor;

	public boolean drawDot = true;
	public boolean drawLines = true;
	
	final Plot owner;
	protected CrosshairRenderer(Plot owner) {
		this.owner = owner;
		// Light grey with alpha 128, so whatever lies underneath stays visible through the lines
		// and dot.
		this.lineColor = new Color(192, 192, 192, 128);
		this.drawDot = true;
		this.drawLines = true;
	}

	@Override
	public void onRangeChanged(Item i, Item i1, int i2) {
		
	}

	@Override
	public void onItemChanged(Item subitem, int changes) {

	}

	@Override
	public boolean isSelected(int frame) {
		return false;
	}

	@Override
	public int getPriority(int frame) {
		return 1;
	}

	@Override
	public void paint(DrawContext pc, int frame) {
		try {
			
			if(pc.phase!=1)
				return;
			
			final Viewport vp = pc.viewport;
			final Graphics2D g = pc.graphics;
			final double fX = vp.scaleX();
			final double oX = vp.offsetX();
			final double fY = vp.scaleY();
			final double oY = vp.offsetY();
			// Pixel = scale * value + offset, truncated toward zero; e.g. scale 2, offset 10 and
			// scaleX 5 give px 20.
			final int px = (int)(fX*scaleX + oX);
			final int py = (int)(fY*scaleY + oY);
			final int size = 13;
			// Integer division makes rad 6, so the 13-pixel oval's box starts 6 pixels left of and
			// above the point, which centres it.
			final int rad = size / 2;
			try {
				g.setColor(lineColor);
				if(drawLines) {
					g.drawLine(px, 0, px, vp.height());
					g.drawLine(0, py, vp.width(), py);
				}
			} finally {
				
			}

			try {
				if(drawDot)
					g.fillOval(px-rad, py-rad, size, size);
			} finally {
				
			}
			
		} catch(Exception ex) {
			ErrorLog.log(ex);
		}
	}

}
