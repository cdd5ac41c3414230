/*
 * A spectrogram of a 50-cycle sine is painted, the pointer is moved onto one spectrum row, and the
 * repainted spectrum image must contain red for the cursor row.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class SpectrogramTest
{
	@Test
	void cursorRowIsPlotted()
	{
		float[] s = new float[500];
		for (int i = 0; i < s.length; i++)
			s[i] = (float) Math.sin(2 * Math.PI * 50 * i / 500.0);
		DataSet ds = new DataSet();
		ds.addTrace().buffer = new AudioBuffer(s, 2f);
		SpectrogramPanel p = new SpectrogramPanel();
		p.setSource(ds);
		float[] spec = p.getSpectrum().getSpectrum();
		p.setSize(500, 400);
		BufferedImage img = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
		p.paint(img.getGraphics());
		// The pointer's y aims at the middle of row 50, with rows scaled by plotHeight over the
		// spectrum length. The first paint is needed so that plotTop and plotHeight are laid out.
		int rowY = p.plotTop + (int) (50.5 * p.plotHeight / spec.length);
		p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 0, 0, p.plotLeft + 50, rowY, 0, false));
		p.paint(img.getGraphics());
		assertTrue(ChartPlotTest.count(p.spectrumImage, Color.RED) > 0, "cursor row plotted");
	}
}
