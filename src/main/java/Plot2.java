import java.awt.image.BufferedImage;

// A plot drawn off screen for a cursor panel, with a crosshair placed by mouse presses
public class Plot2 extends Plot
{
	public final CrosshairRenderer crosshair = new CrosshairRenderer(this);

	public Plot2()
	{
		// Added at construction, so every Plot2 draws the crosshair.
		addLayer(crosshair, 9999);
	}

	public BufferedImage render(int w, int h)
	{
		// The viewport is resized first, so the image is rendered at w by h.
		viewport.setDimensions(w, h);
		return layers.getImage();
	}

	public boolean handlePress(int x, int y)
	{
		crosshair.scaleX = viewport.toWorldX(x);
		crosshair.scaleY = viewport.toWorldY(y);
		// Always reports the press as handled.
		return true;
	}
}
