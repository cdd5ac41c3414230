import javax.swing.JButton;
import javax.swing.JPanel;

// The main menu's settings widget: edits the layered model parameter set (PlaylistDialog).
public class SettingsWidget extends JPanel
{
    public SettingsWidget()
    {
        JButton button = new JButton(PlaylistDialog.class.getName());
        button.addActionListener(e -> new PlaylistDialog(new Settings()));
        add(button);
    }
}
