import java.awt.GridLayout;

import javax.swing.JPanel;

// The explorer: the data's channels, a cursor plot and a spectrogram.
public class ExplorerWidget extends JPanel
{
    public ExplorerWidget()
    {
        super(new GridLayout(0, 1));
        add(new ChannelPanel());
        add(new CursorPanel());
        add(new SpectrogramPanel());
    }
}
