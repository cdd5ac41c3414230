/*
 * Paints the tab strip of its TabbedPanel from left to right and writes each tab's startX and endX
 * back into its TabEntry. Those bounds therefore hold only the positions from the most recent
 * paint. The selected tab gets a white background, and every tab gets a gray outline.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

// The tab strip of a TabbedPanel: draws each tab's icon (or caption) and records where it lies.
public class ImageStripPanel extends JPanel
{
    final TabbedPanel owner;

    public ImageStripPanel(TabbedPanel owner)
    {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Any exception while painting is logged rather than thrown out of Swing's paint call.
        try
        {
            FontMetrics fm = g.getFontMetrics();
            int h = getHeight();
            int x = 2;
            for (int i = 0; i < owner.tabs.size(); i++)
            {
                TabEntry tab = owner.tabs.get(i);
                // A tab is 6 pixels of padding on each side of its icon or caption, so a 40-pixel
                // caption gives a 52-pixel tab.
                int w = (tab.icon != null ? tab.icon.getIconWidth() : fm.stringWidth(tab.caption)) + 12;
                tab.startX = x;
                tab.endX = x + w;
                if (i == owner.selectedIndex)
                {
                    g.setColor(Color.WHITE);
                    g.fillRect(x, 1, w, h - 2);
                }
                g.setColor(Color.GRAY);
                g.drawRect(x, 1, w, h - 3);
                if (tab.icon != null)
                    tab.icon.paintIcon(this, g, x + 6, (h - tab.icon.getIconHeight()) / 2);
                else
                {
                    g.setColor(getForeground());
                    // (h + ascent - descent) / 2 puts the baseline so the text sits vertically
                    // centred.
                    g.drawString(tab.caption, x + 6, (h + fm.getAscent() - fm.getDescent()) / 2);
                }
                // Tabs are 2 pixels apart.
                x += w + 2;
            }
        }
        catch (Exception e) { ErrorLog.log(e); }
    }
}
