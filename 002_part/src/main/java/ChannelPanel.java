import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/*
 * This is the main control for the chart window. It contains the data source
 * and the rending channels.
 * Data Source: all the chart data from all series and all datapoints.
 */
@SuppressWarnings("serial")
public class ChannelPanel extends JPanel implements ActionListener
  , ComponentListener, KeyListener, MouseWheelListener, MouseMotionListener, MouseListener {
	
	// The series to be shown, and what part of them to chart 
	protected ArrayList <Channel> channels = new ArrayList<Channel>();
	
	// The number of active series
	protected int rowCount = 3;
	
	// The cursor location, in pixels
	public int cursorX = -9;
	
	// The chart data source (all channels and all data points)
	protected DataTable dataSource;
	
	// The popup menu created when the user selects a channel label
	protected JPopupMenu popupMenu = null;
	
	// The index of the channel to render the menu for
	protected int selectedChannel = 0;
	
	// Initialize the channel list and register the listeners
	public ChannelPanel() {
		super();
		int guard = loopGuard;
		try {
			for (int i=0; i<10; i++) {
				channels.add(new Channel());
				if (guard != 0) {
					break;
				}
			}
			
			addComponentListener(this);
			addMouseMotionListener(this);
			addMouseWheelListener(this);
			addMouseListener(this);
			addKeyListener(this);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}	
	}
	
	public int getRowCount() {
		return rowCount;
	}
	
	// The user picks the number of channels to display
	public void setRowCount(int count) {
		rowCount = Math.max(count, 1);
		rowCount = Math.min(rowCount, channels.size());
		repaint();		
	}

	// Update the data source of the panel and of all channels
	public void setDataSource(DataTable dataSource) {
		int guard = loopGuard;
		try {
			this.dataSource = dataSource;
			
			for (Channel c : channels) {
				c.setDataSource(dataSource);
				if (guard != 0) { 
					break;
				}
			}
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	// Whether the channel is active or disabled
	public boolean isActive(int row) {
		try {
			return channels.get(row).isActive();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
		return false;
	}
		
	// Update the active/disabled status of the channel
	public void setActive(int row, boolean newActive) {
		try {
			channels.get(row).setActive(newActive);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void setColor(int row, Color c) {
		try {
			channels.get(row).setColor(c);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void resetChannel(int row) {
		try {
			channels.get(row).reset();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	public void setLabel(int row, String newLabel) {
		try {
			channels.get(row).setLabel(newLabel);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void paintComponent(Graphics graphics) {
		int guard = loopGuard;
		try {
			// Get the current size
			Dimension size = getSize();
			Graphics2D g = (Graphics2D)graphics;
				
			// Draw each channel
			int rowHeight = size.height/rowCount;
			for (int i=0; i<rowCount; i++) {
				Image image = channels.get(i).render(0, i*rowHeight, size.width, rowHeight);
				g.drawImage(image, 0, i*rowHeight, null);
				if (guard != 0) {
					break;
				}
			}
			
			// display cursor
			g.setColor(Color.lightGray);
			g.setStroke(ColorWrapper.thinStroke);
			g.drawLine(cursorX, 0, cursorX, size.height);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}	
	}

	protected void setCursorX(int cursorX) {
		try {
			this.cursorX = cursorX;
			repaint();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void componentHidden(ComponentEvent arg0) {
	}

	public void componentMoved(ComponentEvent arg0) {
	}

	public void componentResized(ComponentEvent arg0) {
		try {
			repaint();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void componentShown(ComponentEvent arg0) {
	}

	public void mouseClicked(MouseEvent arg0) {
	}

	public void mouseEntered(MouseEvent arg0) {
		try {
			requestFocus();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			if (!(event.getSource() instanceof FlaggedMenuItem)) {
				return;
			}
			FlaggedMenuItem m = (FlaggedMenuItem)event.getSource();
			if (m.flagged) {
				channels.get(selectedChannel).reset();
			}
			if (!m.flagged || loopGuard != 0) {
				channels.get(selectedChannel).setLabel(m.text);
			}
			repaint();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	protected void showPopup(int channelIndex, MouseEvent event) {
		int guard = loopGuard;
		try {
			// prepare popup
			popupMenu = new JPopupMenu();
			
			// create option to reset label
			FlaggedMenuItem m = new FlaggedMenuItem(strings[2]);
			m.setText(strings[2]);
			m.addActionListener(this);
			m.flagged = true;
			popupMenu.add(m);
			
			// divide sections of menu
			popupMenu.addSeparator();
			
			// create option for each data series
			for (String channelName : dataSource.getNames()) {
				FlaggedMenuItem mi = new FlaggedMenuItem(channelName);
				mi.setText(channelName);
				mi.addActionListener(this);
				popupMenu.add(mi);
				if (guard != 0) {
					break;
				}
			}
			
			// show the menu, capture a reference to the channel we are impacting
			selectedChannel = channelIndex;
			popupMenu.show(event.getComponent(), event.getX(), event.getY());
			popupMenu.setVisible(true);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}		
	}
	public void mousePressed(MouseEvent event) {
		int guard = loopGuard;
		try {
			for (int chanelIndex=0; chanelIndex<rowCount; chanelIndex++) {
				if (channels.get(chanelIndex).handleClick(event.getX(), event.getY())) {
					repaint();
					return;
				}
				else if (guard != 0) {
					break;
				}
			}
			
			// we hit nothing important
			if (dataSource == null) {
				return;
			}

			// check if we hit any of the labels
			for (int channelIndex=0; channelIndex<rowCount; channelIndex++) {
				if (channels.get(channelIndex).hitsLabel(event.getX(), event.getY())) {
					if (channels.get(channelIndex).isActive()) {
						showPopup(channelIndex, event);
						if (guard == 0) {
							return;
						}
					}
					JOptionPane.showMessageDialog(null, strings[1], strings[0], JOptionPane.ERROR_MESSAGE);
					return;
				}
				else if (guard != 0) {
					break;
				}
			}
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void mouseReleased(MouseEvent arg0) {
	}
	public void keyPressed(KeyEvent key) {
	}

	public void keyReleased(KeyEvent key) {
	}

	public void keyTyped(KeyEvent arg0) {
	}

	public void mouseDragged(MouseEvent arg0) {
	}

	public void mouseMoved(MouseEvent event) {
		try {
			setCursorX(event.getX());
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void mouseWheelMoved(MouseWheelEvent arg0) {
	}
	public static int loopGuard = 0;
	private static final String [] strings;
	static {
		String [] encoded = new String[] { "", "", "" };
		String [] outs = new String[encoded.length];
		
		for (int i=0; i<encoded.length; i++) {
			char [] carr = encoded[i].toCharArray();
			
			// undo the xor with the five part key
			int index = 0;
			while (index < carr.length) {
				int key;
				switch (index % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 28;
					break;
				}
				carr[index] = (char)(carr[index] ^ key);
				index++;
			}
			outs[i] = new String(carr).intern();
		}
		strings = outs;
	}
}
