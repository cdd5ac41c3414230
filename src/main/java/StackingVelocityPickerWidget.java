import java.awt.BorderLayout;

import javax.swing.JPanel;

// The stacking velocity picker: steps through the bins of the trace table (PlayerPanel) to pick each gather, over the flow's rows (ScrollBarPanel).
public class StackingVelocityPickerWidget extends JPanel
{
    public StackingVelocityPickerWidget()
    {
        super(new BorderLayout());
        add(new PlayerPanel(true, false), BorderLayout.CENTER);
        // The scroll bar sits east at its preferred width, and the player takes the rest.
        add(new ScrollBarPanel(AppContext.getInstance().getController()), BorderLayout.EAST);
    }
}
