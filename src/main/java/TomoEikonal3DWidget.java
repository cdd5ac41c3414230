import java.awt.BorderLayout;

import javax.swing.JPanel;

// The 3D eikonal tomography widget of the Tomo menu: the basemap of the current model.
public class TomoEikonal3DWidget extends JPanel
{
    protected BasemapLayerPanel basemap = new BasemapLayerPanel(this, false);

    public TomoEikonal3DWidget()
    {
        super(new BorderLayout());
        // In the centre, the basemap fills the widget and resizes with it.
        add(basemap, BorderLayout.CENTER);
    }
}
