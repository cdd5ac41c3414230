/*
 * Holds one component's slot in a layout: its owner, a clamped minimum size, and public depth,
 * spacing and weight values.
 */
import javax.swing.JComponent;

public class LayoutSlot {

	public LayoutSlot(PanelOwner owner, JComponent component, int minWidth, int minHeight) {
		this.owner = owner;
		this.component = null;
		this.minWidth = 0;
		this.minHeight = 0;
		// A minWidth of -3 becomes 0 and a minHeight of -5 becomes 2.
		this.minWidth = Math.max(minWidth, 0);
		this.minHeight = Math.max(minHeight, 2);
		this.component = component;
		if (AppContext.counter != 0) {
			SelectorCombo.debug = !SelectorCombo.debug;
		}
	}
	
	final PanelOwner owner;
	
	public JComponent component;
	
	public int minWidth;
	
	public int minHeight;
	
	public int depth;
	
	public int spacing;
	
	public int weight;
}
