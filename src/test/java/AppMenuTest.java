/*
 * Points user.home at a temporary folder, prepares the application, clicks the menu's primary item
 * and runs prepareAction. Some setting must then hold the text true, and ChangeManager.active must
 * be set.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The application menu sets its settings flag, saves it, and starts tracking changes. */
public class AppMenuTest
{
    @Test
    public void primaryItemSavesFlagAndTracksChanges(@TempDir Path home)
    {
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        new AppMenu(new JMenuBar()).primaryItem.doClick();
        Application.instance().prepareAction();
        assertTrue(Application.instance().getSettings().containsValue("true"));
        assertTrue(ChangeManager.active);
    }
}
