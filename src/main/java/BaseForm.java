// A titled form whose values are kept in a settings node; idKey and fieldKey name the header column it works on.
public class BaseForm extends FormLayout
{
    protected ConfigNode settings;
    protected String idKey, fieldKey;
    protected int rowIndex;
    protected ChangeNotifier notifier = new ChangeNotifier();

    public BaseForm(String idKey, int gap, ConfigNode settings, ValueListener parent, String title, String fieldKey, String tip, String zeroValue)
    {
        super(gap, title);
        this.idKey = idKey;
        this.fieldKey = fieldKey;
        this.settings = settings;
        // The notifier holds the parent weakly, so the form does not keep it alive.
        notifier.addListener(parent);
        setToolTipText(tip);
    }
}
