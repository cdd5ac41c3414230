import java.util.ArrayList;
import java.util.LinkedHashMap;

// The processing steps MenuButton offers, by category.
public class WidgetRegistry
{
    private static final WidgetRegistry registry = new WidgetRegistry();

    protected LinkedHashMap<String, ArrayList<BasePanel>> widgets = new LinkedHashMap<String, ArrayList<BasePanel>>();

    protected WidgetRegistry()
    {
        add("Sources", new FileBatchSource(), new SampleTrackSource(), new ModeTask(), new SpectrumTask());
        add("Generators", new ParameterPanel2(), new SpectrumPanel2(), new BandGainPanel());
        add("Filters", new AveragingPlugin(), new ControlPanelPlugin(), new ParameterSettingsPanel(), new ParameterTool(), new ScaleFilterPanel(),
                new SliderPanel(), new SmoothingNode(), new SmoothingPanel(), new WaveformPlugin(), new ThresholdPanel(), new AnglePanel(),
                new SeriesAdjustPanel(), new VelocityScanner());
        add("Sinks", new FileExportNode());
    }

    protected void add(String category, BasePanel... prototypes)
    {
        widgets.put(category, new ArrayList<BasePanel>(java.util.Arrays.asList(prototypes)));
    }

    public static WidgetRegistry getInstance()
    {
        return registry;
    }

    public ArrayList<String> getCategories(boolean includeHidden, int type)
    {
        return new ArrayList<String>(widgets.keySet());
    }

    public ArrayList<BasePanel> getWidgets(String category)
    {
        return widgets.get(category);
    }
}
