import java.awt.GridLayout;

import javax.swing.JPanel;

// The explorer: the data's channels, a cursor plot and a spectrogram, of the open project's traces.
public class ExplorerWidget extends JPanel
{
    public ExplorerWidget()
    {
        // One column with as many rows as children, so the three panels are stacked.
        super(new GridLayout(0, 1));
        ChannelPanel channels = new ChannelPanel();
        SpectrogramPanel spectrogram = new SpectrogramPanel();
        add(channels);
        add(new CursorPanel());
        add(spectrogram);
        // If loading fails, the panels stay in place without data.
        try
        {
            AppContext c = AppContext.current();
            channels.setDataSource(c.getDataSource().getTable());
            DataSet traces = new DataSet();
            c.loadRows(traces, 0, c.getItems().size(), true);
            spectrogram.setSource(traces);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }
}
