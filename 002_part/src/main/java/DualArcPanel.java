/*
 * Fills the panel with the background color, then draws a circle centered in the panel and, over
 * it, a pie slice sweepAngle degrees wide centered on startAngle. When mirrored is set, a second
 * slice is drawn 180 degrees away. The public fields are read on every paint, so changes appear on
 * the next repaint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;

import javax.swing.JPanel;

/**
 * Panel that draws a filled circle with a pie-shaped arc on it, optionally mirrored on the opposite side.
 */
public class DualArcPanel extends JPanel
{
    protected DualArcPanel(PanelOwner owner)
    {
        this.owner = owner;
    }

    final PanelOwner owner;

    public double startAngle = 0;
    public double sweepAngle = 45;

    public Color backgroundColor = Color.LIGHT_GRAY;
    public Color circleColor = Color.RED;
    public Color arcColor = Color.GREEN;
    public boolean mirrored = false;

    @Override
    public void paintComponent(Graphics g)
    {
        try
        {
            Dimension dimension = getSize();
            Graphics2D g2 = (Graphics2D) g;

            g2.setColor(backgroundColor);
            g2.fillRect(0, 0, dimension.width, dimension.height);

            int centerX = dimension.width / 2;
            int centerY = dimension.height / 2;
            // The circle fits the smaller dimension with a 5 pixel margin; for example, a 200 by
            // 120 panel gives center (100, 60) and radius 55.
            int radius = Math.min(centerX, centerY) - 5;

            // Draw circle
            g2.setColor(circleColor);
            g2.fillOval(centerX - radius, centerY - radius, radius * 2, radius * 2);

            // Draw arc
            g2.setColor(arcColor);

            // Arc2D angles are in degrees, counterclockwise from three o'clock; starting at half a
            // sweep before startAngle centers the slice, so the defaults 0 and 45 cover -22.5 to
            // 22.5.
            Shape s = new Arc2D.Double(centerX - radius, centerY - radius, radius * 2, radius * 2, startAngle - sweepAngle / 2.0, sweepAngle, Arc2D.PIE);
            g2.fill(s);


            if (mirrored)
            {
                // Same arc on the opposite side of the circle
                Shape m = new Arc2D.Double(centerX - radius, centerY - radius, radius * 2, radius * 2, startAngle + 180.0 - sweepAngle / 2.0, sweepAngle, Arc2D.PIE);
                g2.fill(m);

            }
        }
        catch(Exception ex)
        {
            ErrorHandler.handle(ex);
        }

    }
}
