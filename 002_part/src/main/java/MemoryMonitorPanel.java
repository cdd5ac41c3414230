/*
 * Shows free heap memory in megabytes, refreshed every five seconds by a Swing timer that calls
 * actionPerformed. The constructor adds the bevelled labels, and each tick requests garbage
 * collection before reading Runtime.freeMemory. Only the first label receives text.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Displays the current free heap memory.
 */

public class MemoryMonitorPanel extends GridPanel implements ActionListener {

	/**
	 * Field initializers run before this body, so timer and labels already exist when labels are
	 * added and the timer is started.
	 */
	public MemoryMonitorPanel(int viewCount) {
		super(Orientation.Horizontal, 0, null);
		boolean debug = SelectorCombo.debug;
		try {
			for (int i=0; i<viewCount; i++ ) {
				JLabel nextLabel = new JLabel();
				nextLabel.setBorder(BorderFactory.createRaisedBevelBorder());
				addComponent(nextLabel, 8);
				labels.add(nextLabel);
				if (debug) {
					break;
				}
			}
			timer.start();
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			boolean debug = SelectorCombo.debug;
			if (event.getSource()==timer) {
				// A garbage collection is requested first, so the reading reflects memory that is
				// actually reclaimable at that moment.
				System.currentTimeMillis();
				System.gc();
				System.currentTimeMillis();
				// The count is integer megabytes in units of 1,000,000 bytes, so 73,400,000 free
				// bytes shows as 73.
				long freeMemory = Runtime.getRuntime().freeMemory() / 1000000;
				String formatted = String.format(memoryFormat, freeMemory);
				try {
					// If no labels were created because viewCount was zero or less, get(0) throws
					// on every tick and the error is logged by the outer catch.
					labels.get(0).setText(formatted);
					// Anything below 50 MB is shown in red.
					if (freeMemory < 50) {
						labels.get(0).setForeground(Color.red);
						if (!debug) {
							return;
						}
					}
					labels.get(0).setForeground(Color.blue);
				}
				catch (Exception error) {
					throw error;
				}
			}
		}
		catch (Exception error) {
			ErrorLog.log(error);
		}
	}

	protected Timer timer = new Timer(5000, this);
	protected ArrayList<JLabel> labels = new ArrayList<JLabel>();

	/**
	 * Built once when the class loads by XOR-ing each character with a key that repeats every five
	 * positions. It is then used as the String.format pattern for the megabyte value.
	 */
	private static final String memoryFormat;
	static {
		char[] output = "".toCharArray();
		int count = output.length;
		int x = 0;
		int end = count;
		int r = (count != 1 ? 1 : 0);
		while (true) {
			int j;
			if (r == 0) {
				char[] text = output;
				int start = x;
				for (;;) {
					char c = text[start];
					char encrypted;
					switch(x % 5) {
					case 0:  
						encrypted = (char) 16; break;
					case 1:  
						encrypted = (char) 68; break;
					case 2:  
						encrypted = (char) 42; break;
					case 3:  
						encrypted = (char) 25; break;
					default: 
						encrypted = (char) 110; break;
					}
					text[start] = (char) (c ^ encrypted);
					x++;
					if ((j = end) != 0) break;
					text = output;
					start = j;
				}
				r = 1;
				continue;
			} else if ((j = end) > x) {
				r = 0;
				continue;
			}
			memoryFormat = new String(output).intern();
			break;
		}
	}

}
