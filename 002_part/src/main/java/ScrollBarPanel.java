import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * Panel laying out a {@link DataModel2} view beside a vertical scroll bar,
 * synchronizing scroll position with the visible data window.
 */
public class ScrollBarPanel extends GridPanel
		implements ModelListener, AdjustmentListener {

	protected DataModel2 model;
	protected JScrollBar scrollBar;
	protected boolean updating = true;

	/** Creates the model view for the given controller and its scroll bar. */
	public ScrollBarPanel(Controller controller) {
		super(Orientation.Horizontal, 0, null);
		try {
			model = new DataModel2(controller);
			scrollBar = new JScrollBar(1);
			addComponent(model, 10);
			addComponent(scrollBar, 0);
			model.addModelListener(this);
			scrollBar.addAdjustmentListener(this);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/** Refreshes the scroll bar range to match the current data size. */
	@Override
	public void updateScrollBar(DataModel2 model) {
		try {
			updating = true;
			if (this.model.totalCount - this.model.visibleCount <= 0) {
				scrollBar.setEnabled(false);
				return;
			}

			if (scrollBar.isEnabled() == false) {
				scrollBar.setEnabled(true);
			}

			scrollBar.setValues(this.model.position, this.model.visibleCount,
				0, this.model.totalCount);
			updating = false;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/** Pushes the scroll bar position back into the model. */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		try {
			if (updating) return;
			model.position = scrollBar.getValue();
			model.repaint();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
}
