/*
 * Holds one marker's settings; defaults are empty text, red, size 9, filled oval, disabled.
 */
import java.awt.Color;

public class MarkerStyle {
    
    public String text = "";
    public Color color = Color.RED;
    public int size = 9;
    public MarkerType shape = MarkerType.FilledOval;
    public boolean highlighted = false;
    public boolean enabled = false;
    
}
