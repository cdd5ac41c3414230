/*
 * Holds the parts of one view (toolbar, status bar, side panel, legend, scale bar and message
 * label) plus its data model and styles, all created with defaults in the constructor. attach
 * hands a DataSet to the scale bar, legend, data model and style set, and keeps it for getState.
 * hideAll and updateVisibility switch the parts on and off together.
 */
import javax.swing.JComponent;
import javax.swing.JLabel;

public class MainView {
    public Toolbar toolbar;
    public StatusBar statusBar;
    public SidePanel sidePanel;
    public Viewport viewport;
    public Legend legend;
    public ScaleBar scaleBar;
    public JLabel messageLabel;
    public JComponent component;
    public SelectionRectangleTool settings;
    public HeaderMode headerMode;
    public String title;
    public String subtitle;
    public int sizeX;
    public int sizeY;
    public int offset;
    public DataModel dataModel;
    public StyleSet styleSet;
    public GridPainter colorSet;
    /**
     * Protected and set only by attach; read it through getState.
     */
    protected DataSet state;
    public Item selection;

    public MainView() {
        boolean flag = DebugFlags.flag;
        this.statusBar = new StatusBar();
        this.legend = new Legend();
        this.scaleBar = new ScaleBar();
        // The message text is strings()[1]; the title and subtitle below use indices 2 and 0.
        this.messageLabel = new JLabel(strings()[1], JLabel.CENTER);
        this.component = null;
        this.settings = new SelectionRectangleTool();
        this.headerMode = HeaderMode.TraceHeader;
        this.title = strings()[2];
        this.subtitle = strings()[0];
        this.sizeX = 0;
        this.sizeY = 0;
        this.offset = 0;
        this.dataModel = new DataModel();
        this.styleSet = new StyleSet();
        this.colorSet = new GridPainter();
        this.selection = new Item();
        this.toolbar = new Toolbar();
        this.sidePanel = new SidePanel(1, null);
        if (flag) {
            AppContext.counter++;
        }
    }

    public void attach(DataSet dataSet) {
        try {
            // The DataSet is stored first, so getState returns it even if a later setDataSet call
            // throws; in that case the remaining components keep their previous data and the error
            // is only logged.
            this.state = dataSet;
            this.scaleBar.setDataSet(dataSet);
            this.legend.setDataSet(dataSet);
            this.dataModel.setDataSet(dataSet);
            this.styleSet.setDataSet(dataSet);
        } catch (Exception ex) {
            ErrorLog.log(ex);
        }
    }

    public DataSet getState() {
        return this.state;
    }

    /**
     * Hides the same six parts that updateVisibility controls.
     */
    public void hideAll() {
        this.toolbar.setVisible(false);
        this.messageLabel.setVisible(false);
        this.scaleBar.setVisible(false);
        this.legend.setVisible(false);
        this.sidePanel.setVisible(false);
        this.statusBar.setVisible(false);
    }

    /**
     * Toolbar and side panel follow visible alone; the others also need their own flag, and the
     * legend further needs layerCount >= 1. Example: visible true, showLegend true and layerCount
     * 0 hides the legend while the toolbar shows.
     */
    public void updateVisibility(boolean visible, int layerCount, boolean showLegend, boolean showScaleBar,
            boolean showStatusBar, boolean showMessage) {
        boolean flag = DebugFlags.flag;
        this.toolbar.setVisible(visible);
        this.messageLabel.setVisible(visible && showMessage);
        this.scaleBar.setVisible(visible && showScaleBar);
        this.legend.setVisible(visible && showLegend && layerCount >= 1);
        this.sidePanel.setVisible(visible);
        this.statusBar.setVisible(visible && showStatusBar);
        if (AppContext.counter != 0) {
            DebugFlags.flag = !flag;
        }
    }

    // Decodes the XOR-encoded UI strings.
    private static String[] strings() {
        // Fills three entries: state -1 writes index 0, state 0 writes index 1, and state 1 writes
        // index 2 and returns. Each call rebuilds the array.
        String[] arr = new String[3];
        String[] result = arr;
        int idx = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            int prev = state;
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char key;
                switch (i % 5) {
                    case 0: key = '['; break;
                    case 1: key = 'd'; break;
                    case 2: key = 'B'; break;
                    case 3: key = '\u007f'; break;
                    default: key = '_'; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            String decoded = new String(chars).intern();
            switch (prev) {
                case 0:
                    result[idx] = decoded;
                    result = arr;
                    idx = 2;
                    encoded = "";
                    state = 1;
                    break;
                case 1:
                    result[idx] = decoded;
                    return arr;
                default:
                    result[idx] = decoded;
                    result = arr;
                    idx = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        }
    }
}
