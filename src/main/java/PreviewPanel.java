/*
 * Draws a unit cube's twelve edges as a wire frame, rotated by the shared angle about the vertical
 * axis and tilted, with a third of the panel's smaller side as the cube's size.
 */
import java.awt.Graphics;

import javax.swing.JComponent;

// Preview of the 3D view options: a unit cube seen under the view angle and tilt
public class PreviewPanel extends JComponent
{
	public PreviewPanel(Controller controller)
	{
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		AppContext c = AppContext.getInstance();
		double a = c.getAngle(), t = c.getTilt(), s = Math.min(getWidth(), getHeight()) / 3.0;
		int[][] p = new int[8][];
		for (int i = 0; i < 8; i++)
		{
			// Bits 0, 1 and 2 of i give the corner's x, y and z, each -0.5 or 0.5.
			double x = (i & 1) - 0.5, y = (i >> 1 & 1) - 0.5, z = (i >> 2) - 0.5;
			double rx = x * Math.cos(a) - y * Math.sin(a), ry = x * Math.sin(a) + y * Math.cos(a);
			p[i] = new int[] { (int) (getWidth() / 2 + s * rx), (int) (getHeight() / 2 - s * (z * Math.sin(t) + ry * Math.cos(t))) };
		}
		for (int i = 0; i < 8; i++)
			for (int b = 1; b < 8; b <<= 1)
				if ((i & b) == 0)
					g.drawLine(p[i][0], p[i][1], p[i | b][0], p[i | b][1]);
	}
}
