// Host of the ControlPanel tab records.
public class SettingsTabs
{
}
