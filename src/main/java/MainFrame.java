import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

// The window of the open project: the menus over the desktop where the widgets open.
public class MainFrame extends JFrame
{
    protected final DesktopPane desktop = new DesktopPane();

    public MainFrame(boolean readOnly)
    {
        super(AppContext.current().getName());
        try
        {
            Application.getInstance().widgetHost = new WidgetHost(desktop);
            JMenuBar bar = new JMenuBar();
            setJMenuBar(bar);
            setContentPane(desktop);
            setDefaultCloseOperation(EXIT_ON_CLOSE);
            setSize(1200, 900);
            new MenuController(bar);
            new MainMenu(bar);
            new MenuBuilder(bar);
            new WidgetMenu(bar);
            new ToolsMenuBuilder(bar);
            ToolsMenu tools = new ToolsMenu(bar);
            new AppMenu(bar);
            bar.add(new WindowListMenu(desktop));
            // a read-only project's tables are not written back
            ProjectManager.current().processor = new DataProcessor(AppContext.current().getOutputDirectory(), !readOnly);
            AppContext.current().getOptions().enabled = !readOnly;
            AppContext.current().loadTraces();
            loadStations(AppContext.current());
            // the widget host starts with the window when ToolsMenu's auto-start is set
            if (tools.autoStartCheckBox.getState()) Application.getInstance().getWidgetHost().start();
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    // The station tables: a row per distinct source (first table) and receiver (second) position of the traces, x under
    // the hidden name their readers look x and y up by, y beside it; a trace's row is its key in the tables' buffers.
    protected static void loadStations(AppContext c) throws Exception
    {
        c.firstTable = stations(c.source.table, "SourceX", "SourceY", c.firstBuffer = new Buffer());
        c.secondTable = stations(c.source.table, "GroupX", "GroupY", c.secondBuffer = new Buffer());
    }

    protected static MemTable stations(DataTable2 traces, String x, String y, Buffer buffer) throws Exception
    {
        MemTable t = new MemTable();
        int cx = traces.getColumnIndex(x), cy = traces.getColumnIndex(y), tx = t.addColumn("", ColumnType.Double), ty = t.addColumn(y, ColumnType.Double);
        HashMap<List<Double>, Integer> rows = new HashMap<>();
        for (int r = 0; cx >= 0 && cy >= 0 && r < traces.getRowCount(); r++)
        {
            List<Double> p = List.of(traces.getDouble(r, cx), traces.getDouble(r, cy));
            if (!rows.containsKey(p))
            {
                rows.put(p, t.addRow());
                t.setDouble(rows.get(p), tx, p.get(0));
                t.setDouble(rows.get(p), ty, p.get(1));
            }
            buffer.put(r, rows.get(p));
        }
        return t;
    }
}
