/*
 * Holds one shared registry of processing panels, all created once when the class loads, and
 * answers two queries over them in list order. getCategories returns each distinct category once,
 * in first-seen order, and leaves out null unless includeHidden is set. getWidgets returns the
 * panels whose category equals the one given, and null matches the panels that set none.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

// The processing nodes MenuButton offers, grouped by the category each node sets; those that set none are hidden.
public class WidgetRegistry
{
    private static final WidgetRegistry registry = new WidgetRegistry();

    protected ArrayList<BasePanel> widgets = new ArrayList<BasePanel>(Arrays.asList(new FileBatchSource(), new SampleTrackSource(),
            new ModeTask(), new SpectrumTask(), new ParameterPanel2(), new SpectrumPanel2(), new BandGainPanel(), new AveragingPlugin(),
            new ControlPanelPlugin(), new ParameterSettingsPanel(), new ParameterTool(), new ScaleFilterPanel(), new SliderPanel(),
            new SmoothingNode(), new SmoothingPanel(), new WaveformPlugin(), new ThresholdPanel(), new AnglePanel(), new SeriesAdjustPanel(),
            new VelocityScanner(), new FileExportNode()));

    public static WidgetRegistry getInstance()
    {
        return registry;
    }

    public ArrayList<String> getCategories(boolean includeHidden, int type)
    {
        ArrayList<String> categories = new ArrayList<String>();
        for (BasePanel widget : widgets)
            if (!categories.contains(widget.getCategory()) && (includeHidden || widget.getCategory() != null)) categories.add(widget.getCategory());
        return categories;
    }

    public ArrayList<BasePanel> getWidgets(String category)
    {
        ArrayList<BasePanel> list = new ArrayList<BasePanel>();
        for (BasePanel widget : widgets)
            if (Objects.equals(widget.getCategory(), category)) list.add(widget);
        return list;
    }
}
