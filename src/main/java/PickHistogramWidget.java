import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

// The pick histogram widget of the main menu: the histogram with its counts and controls.
public class PickHistogramWidget extends JPanel
{
    protected HistogramStatsPanel stats = new HistogramStatsPanel(this, Color.white, null);

    public PickHistogramWidget()
    {
        super(new BorderLayout());
        add(stats, BorderLayout.CENTER);
    }
}
