import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

// The pick histogram widget of the main menu: the histogram with its counts and controls; the counts follow the bar under the cursor.
public class PickHistogramWidget extends JPanel implements ValueListener
{
    protected HistogramStatsPanel stats = new HistogramStatsPanel(this, Color.white, null);

    public PickHistogramWidget()
    {
        super(new BorderLayout());
        add(stats, BorderLayout.CENTER);
        // Listens to the histogram's picker, so each pick updates the counts.
        stats.histogramModel.picker.addListener(this);
    }

    public void onValueChanged(Object source, Object value)
    {
        // Ignores the event's value and reads the model's selectedIndex.
        stats.updateStats(stats.histogramModel.selectedIndex);
    }
}
