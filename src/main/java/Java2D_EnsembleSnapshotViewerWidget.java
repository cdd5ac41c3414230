import java.awt.BorderLayout;

import javax.swing.JPanel;

// The snapshot viewer: shows the image a plot window renders (ImagePanel).
public class Java2D_EnsembleSnapshotViewerWidget extends JPanel
{
    public Java2D_EnsembleSnapshotViewerWidget()
    {
        super(new BorderLayout());
        PlotWindow plot = new PlotWindow(600, 400);
        plot.setupChart();
        ImagePanel panel = new ImagePanel();
        panel.setImage(plot.plotter.getImage());
        add(panel, BorderLayout.CENTER);
    }
}
