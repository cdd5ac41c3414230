/*
 * Shows one optional BufferedImage on a solid pale-yellow background and draws it centered when it
 * is smaller than the panel. The image can be loaded from a file path, passed in directly or
 * cleared, and each of these repaints the panel. paintComponent reads the shared image field on
 * every paint, and errors are passed to ErrorReporter instead of being thrown.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Panel for displaying BufferedImage objects
 */
public class ImagePanel extends JPanel {

    /**
     * Image to display
     */
    protected BufferedImage image;

    /**
     * Background color
     */
    protected Color background;

    /**
     * Initialization
     */
    public ImagePanel() {
        background = new Color(255, 255, 200);
    }

    /**
     * Load image from file at specified path
     */
    public void loadImage(String path) {
        try {
            // The image is cleared first, so a missing file leaves the panel empty; if the read
            // throws, the field is already null but the repaint is skipped.
            image = null;
            File file = new File(path);

            try {
                if (file.exists()) {
                    // ImageIO.read returns null when no installed reader handles the file, which
                    // also leaves the panel showing only the background.
                    image = ImageIO.read(file);
                }
            } catch (Exception ex) {
                throw ex;
            }
            repaint();
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    /**
     * Set image
     */
    public void setImage(BufferedImage img_) {
        try {
            image = img_;
            repaint();
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    /**
     * Clear image
     */
    public void clearImage() {
        try {
            image = null;
            repaint();
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }    

    /**
     * Paints background and the image centered in the panel
     */
    @Override
    public void paintComponent(Graphics g) {
        try {
            Graphics2D g2a = (Graphics2D)g;
            int width = getSize().width;
            int height =  getSize().height;
            g2a.setColor(background);
            g2a.fillRect(0, 0, width,  height);    
            if (image != null) {
                int x = 0;
                // An offset is computed only when the panel is larger than the image; a larger
                // image is drawn from 0 and clipped. For example, a panel 300 wide and an image
                // 100 wide give x = 100.
                if (width > image.getWidth()) {
                    x = (width - image.getWidth()) / 2;
                }
                int y = 0;
                if (height > image.getHeight()) {
                    y = (height - image.getHeight()) / 2;
                }
                g2a.drawImage(image, x, y, null);
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

}
