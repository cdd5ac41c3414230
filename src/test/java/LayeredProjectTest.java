import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A saved layered model project is listed and opened by the project panel, and shown as a tree of its layers. */
public class LayeredProjectTest
{
    @Test
    public void panelOpensSavedProject(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        AppContext.current().setName("survey");
        ColorFlag made = ColorFlag.create();
        // The layers are added Free then Base, and the reopened project must keep that order.
        made.add(new Holding(LicenseType.Free, made));
        made.add(new Holding(LicenseType.Base, made));
        made.setName("model1");
        // After setName the model is already listed as recent, before any panel reads it.
        assertEquals("[model1]", ColorFlag.listRecent().toString());

        ProjectPanel panel = new ProjectPanel();
        assertEquals("model1", panel.project.getName());
        assertEquals(LicenseType.Base, panel.project.getLayer(1).getType());
        // The tree's root is the opened project object itself.
        assertSame(panel.project, panel.tree.getModel().getRoot());
        // Only the one model made here exists.
        assertFalse(ColorFlag.exists("model2"));
    }
}
