/*
 * Panel of two sliders on a 0..1000 scale whose positions map linearly onto the limits given to
 * setLimits. Moving either slider fires the notifier with no payload.
 */
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSlider;

// Two sliders choosing a lower and an upper value within limits; tells its notifier's listeners when either moves
public class RangeSlider extends JPanel
{
	protected final JSlider lower = new JSlider(0, 1000, 0), upper = new JSlider(0, 1000, 1000);
	protected final ChangeNotifier notifier = new ChangeNotifier();
	protected double min = 0, max = 1;

	public RangeSlider(String title, String units)
	{
		super(new GridLayout(2, 1));
		setBorder(BorderFactory.createTitledBorder(title + " " + units));
		add(lower);
		add(upper);
		lower.addChangeListener(e -> notifier.fire(this, null));
		upper.addChangeListener(e -> notifier.fire(this, null));
	}

	public ChangeNotifier getNotifier() { return notifier; }

	public void setLimits(double min, double max)
	{
		this.min = min;
		this.max = max;
	}

	/**
	 * Maps the 0..1000 position linearly: with limits 10 and 30, a position of 250 gives 10 + 20 *
	 * 250 / 1000 = 15.
	 */
	public double getLowerValue() { return min + (max - min) * lower.getValue() / 1000; }
	public double getUpperValue() { return min + (max - min) * upper.getValue() / 1000; }
}
