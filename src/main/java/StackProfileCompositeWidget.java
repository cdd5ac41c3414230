import java.awt.BorderLayout;

import javax.swing.JPanel;

// The stack profile composite: up to five stacked chart views (MultiViewPanel).
public class StackProfileCompositeWidget extends JPanel
{
    public StackProfileCompositeWidget()
    {
        super(new BorderLayout());
        // In the centre, the panel fills the widget and resizes with it.
        add(new MultiViewPanel(new MultiViewHost(), 5), BorderLayout.CENTER);
    }
}
