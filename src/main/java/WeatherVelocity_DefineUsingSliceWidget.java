import java.awt.BorderLayout;

import javax.swing.JPanel;

// The weathering velocity slice view: a map view's toolbar, legend, scale bar and status (MainView) with a colour scale.
public class WeatherVelocity_DefineUsingSliceWidget extends JPanel
{
    public WeatherVelocity_DefineUsingSliceWidget()
    {
        super(new BorderLayout());
        // Only the view's parts are placed; the MainView itself is not added.
        MainView view = new MainView();
        add(view.toolbar, BorderLayout.NORTH);
        add(view.legend, BorderLayout.CENTER);
        add(view.sidePanel, BorderLayout.EAST);
        // A new colour scale, not linked to the view here.
        add(new ChartPanel3(), BorderLayout.WEST);
        add(view.statusBar, BorderLayout.SOUTH);
    }
}
