/*
 * Adds one menu item per listed widget class, titled with its fully qualified class name, and
 * opens that widget when the item fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

// Items MainMenu lends its menu to: each opens the widget of the class it names.
public class MenuExtension implements ActionListener
{
    public MenuExtension(JMenu menu)
    {
        for (String name : new String[] { KrigingTestWidget.class.getName(), JavaSeisViewerWidget.class.getName(), SimulationPanel.class.getName(), ToolPanel.class.getName(), AnalysisPanel.class.getName(), NumberingPanel.class.getName() })
        {
            JMenuItem item = new JMenuItem(name);
            item.addActionListener(this);
            menu.add(item);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A JMenuItem's action command defaults to its text, so the class name is passed as all
        // three name arguments.
        AppContext.getInstance().getWidgetHost().openWidget(e.getActionCommand(), e.getActionCommand(), e.getActionCommand(), true);
    }
}
