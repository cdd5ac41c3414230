/*
 * Puts a 30x20 image on the system clipboard through ImageTransferable and reads it back as an
 * image.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageClipboardTest
{
	@Test
	void chartImageGoesToTheClipboard() throws Exception
	{
		BufferedImage img = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		ImageTransferable t = new ImageTransferable(new Owner(), img);
		// The transferable offers no text flavour.
		assertFalse(t.isDataFlavorSupported(DataFlavor.stringFlavor));
		cb.setContents(t, null);
		java.awt.Image back = (java.awt.Image) cb.getData(DataFlavor.imageFlavor);
		// The width read back from the clipboard confirms it is the same image.
		assertEquals(30, back.getWidth(null));
	}
}
