import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * Internal frame displaying a single component.
 */
public class ContentFrame extends JInternalFrame {

	/** The content component displayed inside the frame. */
	protected JComponent content;
	private static final String layoutConstraint = "".intern();

	/** Creates a frame with the given content and title. */
	public ContentFrame(JComponent content, String title) {
		super(title, true, true, true, true);
		try {
			this.content = content;
			setSize(800, 700);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(this.content, layoutConstraint);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public JComponent getContent() {
		return content;
	}
}
