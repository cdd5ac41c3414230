/*
 * Checks that the hierarchy tree model's getIndexOfChild undoes getChild at each index, both for a
 * project of two layers and for one of its layers.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class HierarchyTreeModelTest
{
    @Test
    public void indexOfChildMatchesGetChild()
    {
        ColorFlag project = ColorFlag.create();
        project.add(new Holding(LicenseType.Free, project));
        project.add(new Holding(LicenseType.Base, project));
        HierarchyTreeModel model = new HierarchyTreeModel(project);
        // The project has two layers added, yet it reports three children.
        assertEquals(3, model.getChildCount(project));
        for (int i = 0; i < 3; i++)
            assertEquals(i, model.getIndexOfChild(project, model.getChild(project, i)));
        Holding layer = project.get(1);
        for (int i = 0; i < model.getChildCount(layer); i++)
            assertEquals(i, model.getIndexOfChild(layer, model.getChild(layer, i)));
        // The layer's child at index 1 is a ModelLabel.
        assertTrue(model.getChild(layer, 1) instanceof ModelLabel);
        // Asking for a child the node does not hold gives -1.
        assertEquals(-1, model.getIndexOfChild(project, "none"));
    }
}
