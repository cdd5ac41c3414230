import javax.swing.JButton;
import javax.swing.JPanel;

// The main menu's settings widget: edits the layered model parameter set (PlaylistDialog) and holds the option panels.
public class SettingsWidget extends JPanel
{
    public SettingsWidget()
    {
        // The button is labelled with the class name.
        JButton button = new JButton(PlaylistDialog.class.getName());
        // Each click opens a new PlaylistDialog with fresh Settings.
        button.addActionListener(e -> new PlaylistDialog(new Settings()));
        add(button);
        add(new StyleOptionsPanel(null));
        add(new NoteOptionsPanel(null));
        add(new OrientationPanel());
        add(new SettingsTablePanel());
        add(new RangeEditor(null));
    }
}
