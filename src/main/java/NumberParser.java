/*
 * Turns a text field's contents into a bounded number, falling back to a default when the text
 * won't parse. The int form rounds the double result, and the other methods are just other names
 * for these two.
 */
import javax.swing.JTextField;

/** Reads a number from a text field: the default when it is not a number, kept within min..max. */
public class NumberParser
{
    public static double parse(JTextField field, double def, double min, double max)
    {
        double v;
        try
        {
            v = Double.parseDouble(field.getText().trim());
        }
        catch (Exception e)
        {
            // Any parse failure, including empty text, takes the default, which is then clamped
            // like any other value.
            v = def;
        }
        // With min 0 and max 10, text 15 gives 10 and text -3 gives 0.
        return Math.max(min, Math.min(max, v));
    }

    public static int parse(JTextField field, int def, int min, int max)
    {
        // Works in doubles and then rounds: "2.5" gives 3 when that is in range.
        return (int) Math.round(parse(field, (double) def, min, max));
    }

    public static double parseDouble(JTextField f, double def, double min, double max) { return parse(f, def, min, max); }
    public static double parseField(JTextField f, double def, double min, double max) { return parse(f, def, min, max); }
    public static double readDouble(JTextField f, double def, double min, double max) { return parse(f, def, min, max); }
    public static double readField(JTextField f, double def, double min, double max) { return parse(f, def, min, max); }
    /**
     * These resolve to the int overload because all their arguments are ints.
     */
    public static int parseInt(JTextField f, int def, int min, int max) { return parse(f, def, min, max); }
    public static int readInt(JTextField f, int def, int min, int max) { return parse(f, def, min, max); }
}
