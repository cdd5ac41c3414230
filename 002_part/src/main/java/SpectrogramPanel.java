import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Used to display a spectrogram, including a spectrum on the side and a
 * cursor-selected row plot on the top.
 */
public class SpectrogramPanel
  extends JPanel
  implements MouseMotionListener, MouseListener {
  protected ColorRenderer colorer = new ColorRenderer();
  protected ImageRenderer renderer = new ImageRenderer();
  protected BufferedImage sideImage = null;
  protected BufferedImage waterfallImage = null;
  protected BufferedImage spectrumImage = null;
  protected SpectrumData spectrum = new SpectrumData();
  protected DataSet source;

  protected float[] samples = new float[2];

  public float dynamicRange = 120;
  public float floorLevel = 16;
  public boolean autoScale = true;
  protected boolean dataReady = false;
  protected Axis2 palette;
  protected boolean ready = false;
  protected int marginLeft;
  protected int plotLeft;
  protected int plotWidth;
  protected int plotTop;
  protected int plotHeight;
  protected int imageHeight;
  protected int imageTop;
  protected int sideWidth;
  protected int sideLeft;
  protected int margin;
  protected double minFreq;
  protected double maxFreq;
  protected double yScale;
  protected double yOffset;
  protected double minTime;
  protected double maxTime;
  protected double xScale;
  protected double xOffset;
  protected boolean hasCursor = false;
  protected boolean cursorVisible = false;
  protected int cursorX;
  protected int cursorY;
  public static boolean fastMode;

  /**
   * Returns the spectrogram data from this view.
   * @return a valid object.
   */
  public SpectrumData getSpectrum() {
    return spectrum;
    }

  /**
   * Creates an empty, but properly formatted, spectrogram view.
   */
  public SpectrogramPanel() {
    try {
      renderer.setTitle(chartName);
      int nc = 100;
      palette = new Axis2(nc);
      int n3 = palette.size() / 3;
      palette.setColor(0, Color.black);
      palette.setColor(n3, Color.green);
      palette.setColor(2 * n3, Color.yellow);
      palette.setColor(nc - 1, Color.red);
      palette.interpolate(0, n3);
      palette.interpolate(n3, 2 * n3);
      palette.interpolate(2 * n3, nc - 1);
      addMouseMotionListener(this);
      addMouseListener(this);
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }

  /**
   * Computes a spectrogram from the data source.
   */
  public void refresh() {
    try {
      dataReady = false;
      if (source == null) {
        return;
        }
      if (source.getCount() < 1) {
        return;
        }

  // Get the buffer and check for required size
      AudioBuffer b = source.getTrace(0).getBuffer();
      if (b.getLength() < 10) {
        return;
        }
      if (samples.length != b.getLength()) {
        samples = new float[b.getLength()];
        }

  // Copy input data and compute the spectrogram and spectrum
      b.copyTo(samples);
      spectrum.compute(samples, b.getSampleRate(), b
        .getStartTime());
      spectrum.process();

  // Apply the level settings
      spectrum.applyLevels(dynamicRange, floorLevel, autoScale);
      dataReady = true;
      repaint();
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }

  /**
   * Sets the data source for this view.
   * @param source the new data source.
   */
  public void setSource(
    DataSet source) {
    try {
      this.source = source;
      refresh();
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }

  /**
   * Paints this view
   * @param g the graphics context to draw on.
   */
  @Override
  public void paintComponent(
    Graphics g) {
    final boolean fast = fastMode;
    try {
  // Exit with empty data
      ready = false;
      if (!spectrum.hasData()) {
        return;
        }

  // Define margins and compute layout
      Dimension s = getSize();
      Graphics2D g2 = (Graphics2D) g;
      sideLeft = 60;
      margin = 50;
      sideWidth = 80;
      imageHeight = 100;
      imageTop = margin;
      plotLeft = sideLeft + sideWidth;
      plotWidth = s.width - plotLeft;
      plotTop = imageHeight + margin;
      plotHeight = s.height - plotTop;
      if ((plotHeight < 20) || (plotWidth < 20)) {
        return;
        }

  // Compute time fill and plot scales
      float[][] rawData = spectrum.getValues();
      float windowFraction = 1f / (0.002f * spectrum.getFrequencyStep());
      double timeSlice = spectrum.getTimeStep();
      int nTimes = (int) (0.5 + windowFraction / timeSlice);
      minTime = 0 - 0.5 * timeSlice;
      maxTime = minTime + timeSlice * nTimes;
      xScale = plotWidth / (maxTime - minTime);
      xOffset = 0 - minTime * xScale;
      double freqStep = spectrum.getFrequencyStep();
      minFreq = 0 - 0.5 * freqStep;
      maxFreq = minFreq + freqStep * spectrum.getSpectrum().length;
      yScale = plotHeight / (maxFreq - minFreq);
      yOffset = 0 - minFreq * yScale;

  // Plot the row under the cursor
      if (spectrumImage == null) {
        spectrumImage = new BufferedImage(plotWidth, imageHeight,
          BufferedImage.TYPE_INT_ARGB);
        }
      if ((spectrumImage.getWidth() != plotWidth) ||
        (spectrumImage.getHeight() != imageHeight)) {
        spectrumImage = new BufferedImage(plotWidth, imageHeight,
          BufferedImage.TYPE_INT_ARGB);
        }
      Graphics2D g3 = spectrumImage.createGraphics();
      g3.setColor(Color.LIGHT_GRAY);
      g3.fillRect(0, 0, plotWidth, imageHeight);
      if (cursorVisible) {
        int q = Math.max(0, (int) (0.5 + (cursorY - yOffset) / yScale / freqStep));
        q = Math.min(rawData.length - 1, q);
        double valScale = (double) imageHeight / spectrum.getMaximum();
        g3.setColor(Color.DARK_GRAY);
        for (int n = 1; n < nTimes; n++) {
          g3.drawLine(
            (int) ((n - 1) * timeSlice * xScale + xOffset),
            imageHeight - (int) (rawData[q][n - 1] * valScale),
            (int) (n * timeSlice * xScale + xOffset),
            imageHeight - (int) (rawData[q][n] * valScale));
          if (fast) {
            break;
            }
          }
        g3.setColor(Color.RED);
        for (int n = 0; n < nTimes; n++) {
          g3.fillOval(
            (int) (n * timeSlice * xScale + xOffset) - 2,
            imageHeight - (int) (rawData[q][n] * valScale) - 2,
            5,
            5);
          if (fast) {
            break;
            }
          }
        }
      g2.drawImage(spectrumImage, plotLeft, imageTop, null);

  // Draw the timeline
      BufferedImage tr = renderer.render(
        plotWidth,
        margin,
        minTime,
        maxTime);
      g2.drawImage(tr, plotLeft, 0, null);

  // Create a frequency axis
      BufferedImage img = colorer.render(
        sideLeft,
        plotHeight,
        minFreq,
        maxFreq);
      g2.drawImage(img, 0, plotTop, null);

  // Paint the waterfall
      if (waterfallImage == null) {
        waterfallImage = new BufferedImage(plotWidth, plotHeight,
          BufferedImage.TYPE_INT_ARGB);
        }
      if ((waterfallImage.getWidth() != plotWidth) ||
        (waterfallImage.getHeight() != plotHeight)) {
        waterfallImage = new BufferedImage(plotWidth, plotHeight,
          BufferedImage.TYPE_INT_ARGB);
        }
      float s2 = Math.max(1e-5f, spectrum.getMaximum());
      palette.setRange(0.0, s2 + 1e-6f);
      double y2 = ((double) plotHeight / spectrum.getSpectrum().length);
      int yInt = 1 + (int) y2;
      double x2 = ((double) plotWidth / nTimes);
      int xInt = 1 + (int) x2;
      Graphics2D g4 = waterfallImage.createGraphics();
      for (int m = 0; m < rawData.length; m++) {
        int y = (int) (m * y2);
        for (int n = 0; n < nTimes; n++) {
          int x = (int) (n * x2);
          g4.setColor(palette.getColor(rawData[m][n]));
          g4.fillRect(x, y, xInt, yInt);
          if (fast) {
            break;
            }
          }
        if (fast) {
          break;
          }
        }
      g2.drawImage(waterfallImage, plotLeft, plotTop, null);

  // Plot the spectrum beside the frequency axis
      if (sideImage == null) {
        sideImage = new BufferedImage(sideWidth, plotHeight,
          BufferedImage.TYPE_INT_ARGB);
        }
      if ((sideImage.getWidth() != sideWidth) ||
        (sideImage.getHeight() != plotHeight)) {
        sideImage = new BufferedImage(sideWidth, plotHeight,
          BufferedImage.TYPE_INT_ARGB);
        }
      float[] data = spectrum.getSpectrum();
      float s1 = 1e-6f;
      for (int n = 0; n < data.length; n++) {
        s1 = Math.max(s1, Math.abs(data[n]));
        if (fast) {
          break;
          }
        }
      float valueToPixels = (float) (0.5 * sideWidth / s1);
      Graphics2D g5 = sideImage.createGraphics();
      g5.setColor(Color.white);
      g5.fillRect(0, 0, sideWidth, plotHeight);
      g5.setColor(Color.black);
      for (int n = 1; n < data.length; n++) {
        g5.drawLine(
          sideWidth / 2 + (int) (data[n - 1] * valueToPixels),
          (int) ((float) (n - 1) * y2),
          sideWidth / 2 + (int) (data[n] * valueToPixels),
          (int) ((float) n * y2));
        if (fast) {
          break;
          }
        }

  // Paint an image
      g2.drawImage(sideImage, sideLeft, plotTop, null);
      ready = true;
    } catch (Exception e) {
      ErrorLog.report(e);
      }
    }

  /**
   * Handles mouse drag events. Does nothing here.
   * @param e a valid MouseEvent
   */
  @Override
  public void mouseDragged(
    MouseEvent e) {
    }

  /**
   * Handles mouse move events. Stores the cursor position over the plot and
   * repaints.
   * @param e a valid MouseEvent
   */
  @Override
  public void mouseMoved(
    MouseEvent e) {
    try {
      cursorVisible = false;
      if (!ready) {
        return;
        }
      int x = e.getX();
      int y = e.getY();
      if (x < plotLeft) {
        return;
        }
      if (y < plotTop) {
        return;
        }
      cursorX = x - plotLeft;
      cursorY = y - plotTop;
      cursorVisible = true;
      repaint();
    } catch (Exception ex) {
      ErrorLog.report(ex);
      }
    }

  /**
   * Handles mouse click events. Does nothing here.
   * @param e a valid MouseEvent
   */
  @Override
  public void mouseClicked(
    MouseEvent e) {
    }

  /**
   * Handles mouse enter events. Causes panel to request focus.
   * @param e a valid MouseEvent
   */
  @Override
  public void mouseEntered(
    MouseEvent e) {
    try {
      requestFocus();
    } catch (Exception ex) {
      ErrorLog.report(ex);
      }
    }

  /**
   * Handles mouse exit events. Does nothing here.
   * @param e a valid MouseEvent
   */
  @Override
  public void mouseExited(
    MouseEvent e) {
    }

  /**
   * Handles mouse press events. Does nothing here.
   * @param e a valid MouseEvent
   */
  @Override
  public void mousePressed(
    MouseEvent e) {
    }

  /**
   * Handles mouse release events. Does nothing here.
   * @param e a valid MouseEvent
   */
  @Override
  public void mouseReleased(
    MouseEvent e) {
    }

  // Encoded chart name
  private static final String chartName;

  static {
    char[] chars = "".toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 5) {
        case 0:
          mask = 14;
          break;
        case 1:
          mask = 38;
          break;
        case 2:
          mask = 105;
          break;
        case 3:
          mask = 99;
          break;
        default:
          mask = 124;
          break;
        }
      chars[n] = (char) (chars[n] ^ mask);
      }
    chartName = new String(chars).intern();
    }
  }
