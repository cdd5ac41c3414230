/*
 * Shows two overlay layers over one shared viewport and plot, either one at a time (Toggle mode,
 * picking the layer at activeIndex) or side by side, with a vertical divider that follows the
 * mouse. updatePanel loads a grid into one layer, auto-scales it and copies that layer's axis
 * ranges into the shared viewport. componentResized keeps the viewport's pixel size matched to the
 * panel. paintComponent updates the viewport, then copies the layer images onto the screen. The
 * constructor adds exactly two layers, and painting and updatePanel rely on indices 0 and 1.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ComparisonPanel
extends JPanel
implements ComponentListener, MouseMotionListener, MouseListener
{

    public Axis2 plot = new Axis2(30);
    /**
     * Both layers are built on this one viewport, so the ranges set by the most recent updatePanel
     * call apply to both images.
     */
    public Viewport viewport = new Viewport();
    /**
     * Side-by-side painting reads indices 0 and 1 directly, and Toggle mode reads activeIndex, so
     * activeIndex must stay within the list.
     */
    public ArrayList<OverlayLayer> panels = new ArrayList<OverlayLayer>();
    public CompareMode layoutMode = CompareMode.Toggle;
    public int activeIndex = 0;
    /**
     * Pixel column of the divider in SideBySide mode; only mouseMoved sets it.
     */
    public int splitX = 0;

    final SegyViewPanel owner;

    //------------------------------------------
    public ComparisonPanel(SegyViewPanel slicePanel)
    //------------------------------------------
    {
        super();
        owner = slicePanel;
        try
        {

            // The basemap is set on the shared viewport before any layer is created with it.
            viewport.setBasemap(BasemapType.Inverted);

            // Both layers get the same plot and viewport, so they draw against the same axis and
            // view settings.
            panels.add(new OverlayLayer(slicePanel, plot, viewport));
            panels.add(new OverlayLayer(slicePanel, plot, viewport));

            addComponentListener(this);

            addMouseMotionListener(this);
            addMouseListener(this);

        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }

    }

    //------------------------------------------
    @Override public void mouseClicked(MouseEvent e)
    //------------------------------------------
    {
    }

    //------------------------------------------
    @Override public void mouseEntered(MouseEvent e)
    //------------------------------------------
    {
        try
        {
            // Taking focus when the pointer enters lets keyboard input go to this panel without a
            // click.
            requestFocus();
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    //------------------------------------------
    @Override public void mouseExited(MouseEvent e)
    //------------------------------------------
    {
    }

    //------------------------------------------
    @Override public void mousePressed(MouseEvent e)
    //------------------------------------------
    {
    }

    //------------------------------------------
    @Override public void mouseReleased(MouseEvent e)
    //------------------------------------------
    {
    }

    //------------------------------------------
    @Override public void mouseDragged(MouseEvent e)
    //------------------------------------------
    {
    }

    //------------------------------------------
    @Override public void mouseMoved(MouseEvent e)
    //------------------------------------------
    {
        try
        {
            // In Toggle mode the divider is not drawn, so the mouse position is ignored and no
            // repaint is queued.
            if (layoutMode == CompareMode.SideBySide)
            {
                splitX = e.getX();
                repaint();
            }
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }

    }

    //------------------------------------------
    public void resetPanels()
    //------------------------------------------
    {
        try
        {
            for (OverlayLayer block : panels)
            {
                // Only the data is cleared; labels and the viewport ranges keep their current
                // values.
                block.fillStyle.setData((DataSet)null);
            }


        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }

    //------------------------------------------
    public void updatePanel(int index, String label, DataSet grid)
    //------------------------------------------
    {
        try
        {
            // An empty label keeps stringWidth and drawString in paintComponent from receiving
            // null.
            if (label == null) label = "";

            // An index outside the list throws here, the outer handler logs it, and nothing
            // changes.
            OverlayLayer block = panels.get(index);


            try
            {
                block.label = label;

                block.fillStyle.setData(grid);
                // The layers are reset before auto-scaling so the axes come from the new grid
                // alone.
                block.layers.reset();

                block.layers.autoScale();

              // If the x axis has no defined range, the viewport keeps its previous ranges; the y
              // range is copied without its own check.
              if (block.layers.getXAxis().isDefined())
              {
                  this.viewport.setHorizontalRange
                  (
                        block.layers.getXAxis().getMin(),
                        block.layers.getXAxis().getMax()
                  );

                  this.viewport.setVerticalRange
                  (
                        block.layers.getYAxis().getMin(),
                        block.layers.getYAxis().getMax()
                  );

              }
            }
            catch (Exception e)
            {
                // Rethrowing skips the pixel-size update below, but the label and data already set
                // stay in place.
                throw e;
            }

            // Before the panel has been laid out, this size is 0 by 0.
            this.viewport.setPixelSize(getSize().width, getSize().height);

            this.viewport.update();


        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }
    }        


    //------------------------------------------
    @Override public void paintComponent(Graphics g)
    //------------------------------------------
    {
        try
        {
            // The viewport is refreshed before every paint, so the size set on resize takes effect
            // even if no data has changed.
            viewport.update();

            Graphics2D g2 = (Graphics2D)g;

            g2.setFont(FontStyles.labelFont);
            int th = g2.getFontMetrics().getHeight();
            int tt = 0;

            if (layoutMode == CompareMode.Toggle)
            {
                OverlayLayer block = panels.get(this.activeIndex);
                g2.drawImage(block.layers.getImage(), 0, 0, null);

                // Centres the label horizontally: a 600-pixel viewport and a 100-pixel label give
                // x = 300 - 50 = 250, and the baseline sits at y = 20.
                tt = (viewport.getPixelWidth() / 2) -
                        (g2.getFontMetrics().stringWidth(block.label) / 2);

                g2.setColor(Color.BLACK);
                g2.drawString(block.label, tt, 20);
            }
            else
            {
                int cH = this.getSize().height;
                int cW = this.getSize().width;

                int cx = Math.max(this.splitX, 0);
                cx = Math.min(this.splitX, cW - 1);

                // Paint left and right panels
                BufferedImage im0 = panels.get(0).layers.getImage();
                BufferedImage im1 =
                panels.get(1).layers.getImage();

                try
                {
                    // The source and destination rectangles match, so columns 0 to cx-1 of the
                    // first image are copied unscaled; a divider at 0 or 1 skips the left image.
                    if (cx > 1)
                    {
                        g2.drawImage(im0, 0, 0,
                        cx - 1, cH - 1, 0, 0, cx - 1, cH - 1, null);
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }
                try
                {
                    if (cx < cW - 1)
                    {
                        // The second image fills from the divider to the right edge at the same
                        // coordinates; a divider on the last column skips it.
                        g2.drawImage(im1, cx, 0,
                        cW - 1, cH - 1, cx, 0, cW - 1, cH - 1, null);
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }

                // Paint split line
                g2.setColor(Color.yellow);
                // The divider is drawn after both images so it stays on top.
                g2.drawLine(cx,0, cx,cH);

            }
        }

      catch (Exception e)
      {
          ErrorLog.log(e);
      }

    }

    //------------------------------------------
    @Override public void componentHidden(ComponentEvent e)
    //------------------------------------------
    {
    }

    //------------------------------------------
    @Override public void componentMoved(ComponentEvent e)
    //------------------------------------------
    {
    }

    //------------------------------------------
    @Override public void componentResized(ComponentEvent e)
    //------------------------------------------
    {
        try
        {
            // Only the viewport is resized here; repaint then draws the layer images against the
            // new size.
            viewport.setPixelSize(getSize().width, getSize().height);
            viewport.update();

            repaint();
        }
        catch (Exception ex)
        {
            ErrorLog.log(ex);
        }
    }

    //------------------------------------------
    @Override public void componentShown(ComponentEvent e)
    //------------------------------------------
    {
    }
}
