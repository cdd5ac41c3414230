import javax.swing.JPanel;

// A widget the menus open by class name; nothing in the code says what it shows.
public class WeatherVelocity_DefineUsingSliceWidget extends JPanel
{
}
