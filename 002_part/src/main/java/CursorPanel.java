/*
 * Shows a plot image sized to the panel, with a light gray vertical line that follows the mouse.
 * The panel registers itself for its own component, mouse and key events. Mouse moves update
 * cursorX and repaint, presses go to the plot, and resizes repaint so the image is rendered at the
 * new size. Each paint asks plot.render for an image of the current width and height, then draws
 * the line over it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;

public class CursorPanel extends JPanel implements ComponentListener, KeyListener, MouseWheelListener, MouseMotionListener, MouseListener {	
	protected Plot2 plot = new Plot2();
	public CursorPanel() {
		try {
			this.addComponentListener(this);
			this.addMouseMotionListener(this);
			this.addMouseWheelListener(this);
			this.addMouseListener(this);
			this.addKeyListener(this);
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}	
	public Plot2 getPlot() {
		return plot;
	}
	public void paintComponent(Graphics graphics) {
		try {
			Dimension dim = getSize();
			Graphics2D g2 = (Graphics2D) graphics;
			// The plot image goes down first so the cursor line, drawn after it, stays on top.
			g2.drawImage(plot.render(dim.width, dim.height), 0, 0, null);
			g2.setColor(Color.lightGray);
			g2.setStroke(ColorWrapper.lineStroke);
			g2.drawLine(cursorX, 0, cursorX, dim.height);
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	public void componentHidden(ComponentEvent arg0) {}
	public void componentMoved(ComponentEvent arg0) {}
	public void componentResized(ComponentEvent event) {
		try {
			repaint();
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	public void componentShown(ComponentEvent arg0) {}

	/**
	 * Starts at a negative x, so the line lies left of the visible area until the first mouse move
	 * sets a real position.
	 */
	public int cursorX = -9;
	
	protected void setCursorX(int pos) {
		try {
			this.cursorX = pos;
			repaint();
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	public void keyPressed(KeyEvent arg0) {}
	public void keyReleased(KeyEvent arg0) {}
	public void keyTyped(KeyEvent arg0) {}
	public void mouseDragged(MouseEvent arg0) {
		
	}
	public void mouseMoved(MouseEvent event) {
		try {
			setCursorX(event.getX());
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	public void mouseWheelMoved(MouseWheelEvent arg0) {
		
	}
	public void mouseClicked(MouseEvent arg0) {
		
	}
	/**
	 * Taking focus on entry lets key events reach this panel's key listener without a click.
	 */
	public void mouseEntered(MouseEvent event) {
		try {
			requestFocus();
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	public void mouseExited(MouseEvent arg0) {
		
	}
	public void mousePressed(MouseEvent event) {
		try {
			// The plot reports whether the press changed anything, and a false result skips the
			// repaint.
			if( ! plot.handlePress(event.getX(), event.getY()) ) {
				return;
			}
			repaint();
		} catch(Exception e) {
			ErrorLog.log(e);
		}
	}
	public void mouseReleased(MouseEvent arg0) {
		
	}
}
