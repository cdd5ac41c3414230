// Opens the view settings.
public class SettingsAction
{
    public void execute()
    {
        // The dialog's constructor does all the work.
        new SettingsDialog2();
    }
}
