import java.awt.Font;

import javax.swing.JLabel;

// Label styling helper.
public class Component2
{
	// 1 bold, 2 italic, 3 bold and larger (a status line)
	public static void applyStyle(JLabel label, int style)
	{
		Font f = label.getFont();
		// style & 3 keeps only the Font.BOLD and Font.ITALIC bits; style 3 also grows the size by
		// 2 points.
		label.setFont(f.deriveFont(style & 3, style == 3 ? f.getSize2D() + 2 : f.getSize2D()));
	}
}
