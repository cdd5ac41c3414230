// Told which menu item of a PopupButton was chosen.
public interface PopupButtonListener
{
    /**
     * button tells which one fired, so one listener can serve several buttons.
     */
    void menuItemSelected(PopupButton button, String item);
}
