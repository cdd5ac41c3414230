import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// The editor of a parameter set: its entries, one a line.
public class PlaylistView extends JScrollPane
{
	protected final Config config;
	protected final JTextArea text = new JTextArea();

	public PlaylistView(Config config, Settings settings)
	{
		this.config = config;
		setViewportView(text);
		refresh();
	}

	public void refresh()
	{
		// Shows one entry per line.
		text.setText(String.join("\n", config.entries));
	}

	public void commit()
	{
		config.entries.clear();
		// The whole text goes to one add call after clearing; splitting it is up to config.add.
		config.add(text.getText());
	}

	public void clear()
	{
		text.setText("");
	}
}
