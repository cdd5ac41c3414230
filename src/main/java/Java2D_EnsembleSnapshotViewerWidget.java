/*
 * Builds a 600x400 PlotWindow with a single layer painted by a StyleSet. It loads the current
 * AppContext's rows, from 0 up to its item count, into a DataSet for that painter. It then sets up
 * the chart once and shows its image in an ImagePanel. A failed load is logged, and the chart is
 * still set up and shown.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

// The snapshot viewer: shows the image a plot window renders of the open project's traces (ImagePanel).
public class Java2D_EnsembleSnapshotViewerWidget extends JPanel
{
    public Java2D_EnsembleSnapshotViewerWidget()
    {
        super(new BorderLayout());
        PlotWindow plot = new PlotWindow(600, 400);
        Layer ensemble = new Layer();
        StyleSet section = new StyleSet();
        ensemble.painter = section;
        plot.plotter.getLayers().add(ensemble);
        try
        {
            DataSet traces = new DataSet();
            AppContext.current().loadRows(traces, 0, AppContext.current().getItems().size(), true);
            section.setData(traces);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
        plot.setupChart();
        ImagePanel panel = new ImagePanel();
        panel.setImage(plot.plotter.getImage());
        add(panel, BorderLayout.CENTER);
    }
}
