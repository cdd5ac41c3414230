import java.awt.Font;

// The fonts the charts draw text with
public class FontStyles
{
	/**
	 * Font objects are immutable, so every chart shares these two
	 */
	public static final Font defaultFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11), labelFont = new Font(Font.SANS_SERIF, Font.BOLD, 12);
}
