import java.awt.BorderLayout;

import javax.swing.JPanel;

// The volume view: its controls, title, legend and side scroll bar (ViewPanel).
public class VolumeWellTopManagerWidget extends JPanel
{
    public VolumeWellTopManagerWidget()
    {
        super(new BorderLayout());
        // Only the view's four parts are placed; the ViewPanel itself is not added.
        ViewPanel view = new ViewPanel(new DebugFlags());
        add(view.controlPanel, BorderLayout.NORTH);
        add(view.titleLabel, BorderLayout.SOUTH);
        add(view.legend, BorderLayout.CENTER);
        add(view.sidePanel, BorderLayout.EAST);
    }
}
