/**
 * Builds a LayerList for the given viewport and axes with two layers. fillLayer is painted by
 * fillStyle at order 0, and a second layer is painted by strokeStyle at order 9999 with left and
 * right labels on. The label starts empty, and AppContext.counter is bumped when DataSource.flag
 * is set.
 */
public class OverlayLayer {
    public LayerList layers;
    public String label;
    public StyleSet fillStyle;
    public Layer fillLayer;
    public GridPainter strokeStyle;
    final SegyViewPanel owner;

    public OverlayLayer(SegyViewPanel panel, Axis2 axes, Viewport vp) {
        boolean verbose = DataSource.flag;
        this.owner = panel;
        this.label = "";
        this.fillStyle = new StyleSet();
        this.fillLayer = new Layer();
        this.strokeStyle = new GridPainter();
        this.layers = new LayerList(vp, axes);
        this.fillLayer.painter = this.fillStyle;
        this.fillLayer.order = 0;
        this.layers.getLayers().add(this.fillLayer);
        this.strokeStyle.showLeftLabels = true;
        this.strokeStyle.showRightLabels = true;
        Layer fg = new Layer();
        fg.painter = this.strokeStyle;
        fg.order = 9999;
        this.layers.getLayers().add(fg);
        if (verbose) {
            int newCount = AppContext.counter + 1;
            AppContext.counter = newCount;
        }
    }
}
