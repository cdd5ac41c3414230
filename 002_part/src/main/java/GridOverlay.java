/*
 * Draws a red grid over the extent of the data held in two named tables. rebuildGrid resets the
 * bounds and widens them with the camera-projected x and y of every row in both tables. It then
 * places lines at multiples of each step inside that box and converts each line's end points to
 * screen coordinates through the shared Camera. paint only applies the viewport's scale and offset
 * to these stored points, so the grid changes only when rebuildGrid runs again. Drawing happens
 * only in pass 1, and the overlay never reports itself as selected.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GridOverlay implements Drawable {

    /**
     * The steps are kept at 1 or more, so the divisions in rebuildGrid never divide by zero.
     */
    protected int horizontalStep = 1;
    protected int verticalStep = 1;

    /**
     * The bounds are in the camera's projected integer units and are recomputed on every rebuild.
     */
    protected int minX, maxX;
    protected int minY, maxY;

    /**
     * Each GridLine has a fixed x and spans minY to maxY. Each ProfileData has a fixed y in
     * itemCount and spans minX to maxX through startIndex and endIndex.
     */
    protected ArrayList<GridLine> horizontalLines = new ArrayList<>();
    protected ArrayList<ProfileData> verticalLines = new ArrayList<>();

    public GridOverlay(int horizontalStep, int verticalStep) {
        try{
            this.horizontalStep = Math.max(1, verticalStep);
            this.verticalStep = Math.max(1, horizontalStep);
            rebuildGrid();
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    public void rebuildGrid() {
        try{
            verticalLines.clear();
            horizontalLines.clear();
            // Starting max at MIN_VALUE and min at MAX_VALUE lets the first projected row set both
            // ends of each range.
            this.maxX = Integer.MIN_VALUE;
            this.minX = Integer.MAX_VALUE;
            this.maxY = Integer.MIN_VALUE;
            this.minY = Integer.MAX_VALUE;
            accumulateBounds(strings[0]);
            accumulateBounds(strings[1]);

            // Integer division truncates toward zero, and the loop below raises the result to the
            // first multiple at or above minY. With step 5, minY 7 gives 5, which becomes 10. minY
            // -7 gives -5, which already qualifies.
            int sy = verticalStep * (minY / verticalStep);
            while (sy < minY) {
                sy += verticalStep;
            }
            // If no multiple falls inside the range, a single line goes at the midpoint. For
            // example, range 11..13 with step 5 yields 15, so the line goes at 12.
            if (sy > maxY) {
                sy = (minY + maxY) / 2;
            }
            // The strict bound leaves out a line exactly at maxY. For example, range 0..10 with
            // step 5 gives lines at 0 and 5.
            while (sy < maxY) {
                ProfileData pd = new ProfileData();
                pd.itemCount = sy;
                pd.endIndex = maxX;
                pd.startIndex = minX;
                verticalLines.add(pd);
                sy += verticalStep;
            }

            int sx = horizontalStep * (minX / horizontalStep);

            while (sx < minX) {
                sx += horizontalStep;
            }

            if (sx > maxX) {
                sx = (minX + maxX) / 2;
            }

            while (sx < maxX) {
                GridLine rInf = new GridLine();
                rInf.endY = maxY;
                rInf.startY = minY;
                rInf.x = sx;
                horizontalLines.add(rInf);
                sx += horizontalStep;
            }

            // Screen positions are computed once here, so paint does no camera work per frame.
            Camera camera = AppContext.getInstance().getCamera();
            for (ProfileData kRegion : verticalLines) {
                // Each end point is converted from its own x and y pair. The start goes into
                // minValue and maxValue, and the end goes into stepValue and offsetValue.
                kRegion.minValue = camera.toScreenX(kRegion.startIndex, kRegion.itemCount);
                kRegion.maxValue = camera.toScreenY(kRegion.startIndex, kRegion.itemCount);
                kRegion.stepValue = camera.toScreenX(kRegion.endIndex, kRegion.itemCount);
                kRegion.offsetValue = camera.toScreenY(kRegion.endIndex, kRegion.itemCount);
            }
            for (GridLine rInf : horizontalLines) {
                rInf.startScreenX = camera.toScreenX(rInf.x, rInf.startY);
                rInf.startScreenY = camera.toScreenY(rInf.x, rInf.startY);
                rInf.endScreenX = camera.toScreenX(rInf.x, rInf.endY);
                rInf.endScreenY = camera.toScreenY(rInf.x, rInf.endY);
            }

        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    protected void accumulateBounds(String tableName) {
        try{
            Camera camera = AppContext.getInstance().getCamera();
            // The load spec is table entry 4 followed by the table name, and all columns are
            // requested.
            String spec = strings[4]
                    + tableName;
            DataProcessor dataSource = getDataSource();
            // If getDataSource returned null, this throws. The catch below then reports it,
            // leaving the bounds as the other table set them.
            DataTable kTable = dataSource.loadTable(tableName, spec, ColumnNames.ALL);
            int xCol = kTable.getColumnIndex(strings[2]);
            int yCol = kTable.getColumnIndex(strings[3]);
            for (int i = 0; i < kTable.getRowCount(); i++) {
                double x = kTable.getDouble(i, xCol);
                double y = kTable.getDouble(i, yCol);
                // project stores its result in the camera's projectedX and projectedY fields.
                // These must be read right after the call, before any other projection overwrites
                // them.
                camera.project(x, y);
                maxX = Math.max(maxX, camera.projectedX);
                minX = Math.min(minX, camera.projectedX);
                maxY = Math.max(maxY, camera.projectedY);
                minY = Math.min(minY, camera.projectedY);
            }
        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    protected DataProcessor getDataSource() {
        try{
            return AppContext.getInstance().getDataProcessor();
        }catch(Exception ex){
            ErrorReporter.report(ex);
            // Failures are reported and turned into null, which accumulateBounds then hits as an
            // exception and reports.
            return null;
        }
    }

    @Override
    public void paint(DrawContext context, int pass) {
        try{
            // Drawing is limited to pass 1, where the context's pass matches the priority returned
            // for this overlay.
            if (context.pass != 1) {
                return;
            }
            Viewport view = context.viewport;
            Graphics2D g2 = context.graphics;
            double scale = view.getScaleX();
            double offsetX = view.getOffsetX();
            double ds = view.getScaleY();
            double os = view.getOffsetY();
            g2.setColor(Color.red);
            g2.setStroke(ColorWrapper.DEFAULT_STROKE);
            for (ProfileData kRegion : verticalLines) {
                // Each stored point is mapped as scale times value plus offset, then truncated to
                // int. For example, scale 2, value 5 and offset 10 give pixel 20.
                int x1 = (int) (scale * kRegion.minValue + offsetX);
                int y1 = (int) (ds * kRegion.maxValue + os);
                int x2 = (int) (scale * kRegion.stepValue + offsetX);
                int y2 = (int) (ds * kRegion.offsetValue + os);
                g2.drawLine(x1, y1, x2, y2);
            }
            for (GridLine rInf : horizontalLines) {
                int x1 = (int) (scale * rInf.startScreenX + offsetX);
                int y1 = (int) (ds * rInf.startScreenY + os);
                int x2 = (int) (scale * rInf.endScreenX + offsetX);
                int y2 = (int) (ds * rInf.endScreenY + os);
                g2.drawLine(x1, y1, x2, y2);
            }

        }catch(Exception ex){
            ErrorReporter.report(ex);
        }
    }

    @Override
    public boolean isSelected(int pass) {
        return false;
    }

    @Override
    public void onItemChanged(Item item, int itemIndex) {
    }

    @Override
    public void onRangeChanged(Item itemAdded, Item itemRemoved, int itemIndex) {
    }

    @Override
    public int getPriority(int pass) {
        // The same priority is returned for every pass.
        return 1;
    }
    private static final String[] strings;
    // decodes the obfuscated string table
    static {
        // Each character is XORed with the key for its position modulo 5, so positions 0, 5 and 10
        // share 56. Each result is interned into the table.
        String[] encoded = {"", "", "", "", ""};
        String[] obj = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 91;
                        break;
                    case 3:
                        key = 105;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            obj[n] = new String(chars).intern();
        }
        strings = obj;
    }

}
