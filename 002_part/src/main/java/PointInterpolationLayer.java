/*
 * Keeps a list of sample points that carry values and radii, estimates a value at any coordinate
 * by inverse-distance weighting of those points, and draws them on a viewport. Mouse positions
 * select or remove the nearest point by the pixel positions stored during the last paint.
 * Selecting, adding or loading a point rebuilds a 200-row diagonal grid across that point's region
 * and hands it to ChartFactory. Points persist to an XML file at filePath: setting the path loads
 * it, and adding or removing a point saves it, while applyBounds writes interpolated values into a
 * new column of the application's primary and secondary tables.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PointInterpolationLayer extends ChangeNotifier implements Drawable {
    /**
     * Translucent blue (alpha 100 of 255); drawPoints fills each point's region and dot with it
     * before the selected point is redrawn in red.
     */
    protected Color fillColor = new Color(0, 0, 255, 100);
    protected Color outlineColor = new Color(0, 0, 255, 100);
    /**
     * Every point the layer knows: loadPoints clears and refills it, addPoint appends to it and
     * removePointNear shrinks it.
     */
    protected ArrayList<SamplePoint> points = new ArrayList<>();
    /**
     * The point whose region the grid covers; while it is null, buildGrid leaves grid null.
     */
    protected SamplePoint selectedPoint;
    /**
     * While this is null, saveFile and loadFile return without doing anything.
     */
    protected String filePath;
    /**
     * Two-column X/Y table built by buildGrid; null when nothing is selected.
     */
    protected DataTable grid = null;
    /**
     * Returned by interpolate when there are no points or a failure occurs; the constructor may
     * override both this and radius.
     */
    public double defaultValue = 3000;
    public double radius = 100;

    // Data--------------------
    public SamplePoint getSelectedPoint(){
        return selectedPoint;
    }

    /**
     * Loading replaces the current points, and when any are read the first becomes selected and
     * the grid is rebuilt; load failures are only logged, so the path stays set even then.
     */
    public void setFilePath(String value){
        try
        {
            filePath = value;
            loadFile();
        }
        catch (Exception error)
        {
            ErrorLog.log(error);
        }
    }

    public String getFilePath()
    {
        return filePath;
    }

    // Grid for Charting
    public DataTable getGrid()
    {
        return grid;
    }

 // Methods--------------------------------------------
    public PointInterpolationLayer()
    {
        try
        {
            // Large defaults give 3000 and 100; otherwise 1000 and 30, unless
            // RuntimeFlags.breakFlag is nonzero, which restores 3000 and 100. If the checks throw,
            // the field initializers' 3000 and 100 remain.
            if (AppContext.getInstance().useLargeDefaults())
            {
                defaultValue = 3000;
                radius = 100;
            }
            else
            {
                defaultValue = 1000;
                radius = 30;
                if (RuntimeFlags.breakFlag != 0)
                {
                    defaultValue = 3000;
                    radius = 100;
                }
            }
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    public int getPointCount()
    {
        return points.size();
    }

    /**
     * Shows the wait cursor while it runs; the finally block restores the default cursor on every
     * exit, including the early return when nothing is selected.
     */
    public void buildGrid()
    {
        int breakFlag = RuntimeFlags.breakFlag;
        try
        {
            try
            {
                if (Application.getInstance().getMainWindow() != null) {
                    Application.getInstance().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
            }
            catch (Exception v_error)
            {
                ErrorLog.log(v_error);
            }

            // Cleared first so that having no selection leaves no grid from an earlier point.
            grid = null;
            if (selectedPoint == null)
            {
                return;
            }
            // Grid-------------------------------

            grid = new MemTable();
            grid.setName(encodedStrings[2]);

            // Row count; the grid walks the diagonal of the selected point's bounding box, one X
            // and Y pair per row, not a full two-dimensional lattice.
            int xcount = 200;

            //--Create Grid
            int columnIndex;
            double valueX;
            double valueY;
            double originX;
            double originY;
            double stepX;
            double stepY;

            originX = selectedPoint.x - selectedPoint.radiusX;
            originY = selectedPoint.y - selectedPoint.radiusY;
            // Dividing by xcount - 1 makes the last row land exactly on the far corner: with x =
            // 50 and radiusX = 99, originX = -49, stepX = 198 / 199, and row 199 gives -49 + 198 =
            // 149 = x + radiusX. The numerator is a double, so this is not integer division.
            stepX = (2 * selectedPoint.radiusX) / (xcount - 1);
            stepY = (2 * selectedPoint.radiusY) / (xcount - 1);

            int columnIndexX;
            int columnIndexY;
            columnIndexX = grid.addColumn(encodedStrings[3], ColumnType.Double);
            columnIndexY = grid.addColumn(encodedStrings[4], ColumnType.Double);

            //--Fill X,Y Columns
            for (int i = 0; i < xcount; i++)
            {
                //AddRow
                columnIndex = grid.addRow();

                valueX = originX + (i * stepX);
                grid.setValue(columnIndex, columnIndexX, valueX);

                valueY = originY + (i * stepY);
                grid.setValue(columnIndex, columnIndexY, valueY);
                // When RuntimeFlags.breakFlag was nonzero on entry, only the first row is written;
                // the other loops in this class stop after one pass the same way.
                if (breakFlag != 0) break;
            }

            //--------------------------------------------------------------------
            ChartFactory.build(grid, radius, true);

        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
        finally
        {
            // Restore the cursor also when no point is selected
            try
            {

                if (Application.getInstance().getMainWindow() != null) {
                    Application.getInstance().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }}
            catch (Exception verror)
            {
                ErrorLog.log(verror);
            }
        }
    }

    /**
     * The new point becomes the selection, the grid is rebuilt for it and the file is saved; a
     * save failure is logged here rather than passed on.
     */
    public void addPoint(double screenX, double screenY, double radiusX, double radiusY)
    {
        try
        {
            selectedPoint = new SamplePoint(this);
            selectedPoint.x = screenX;
            selectedPoint.y = screenY;
            selectedPoint.radiusX = radiusX;
            selectedPoint.radiusY = radiusY;
            //DefaultValue by avg of points.
            selectedPoint.value = interpolate(screenX, screenY);
            points.add(selectedPoint);
            buildGrid();
            saveFile();
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    // selectedPoint may be changed
    public void removePointNear(int surfaceX, int surfaceY)
    {
        int breakFlag = RuntimeFlags.breakFlag;
        try
        {
            if (points.size() < 1) return;
            //--Select the nearest point
            SamplePoint nearestPoint = null;
            int nearestDistance;
            int distance;
            // Starting bound; a point this many pixels away or more is never picked.
            nearestDistance = 100000000;
            for (SamplePoint point : points)
            {
                // Manhattan distance in pixels against pixelX and pixelY, which drawPoints sets,
                // so it matches what was last painted. Ties keep the earlier point because the
                // comparison is strict. Example: a click at (100, 100) against points at (103, 98)
                // and (90, 100) gives 5 and 10, so the first is chosen.
                distance = Math.abs(surfaceX - point.pixelX) + Math.abs(surfaceY - point.pixelY);
                if (distance < nearestDistance)
                {
                    nearestDistance = distance;
                    nearestPoint = point;
                }
                if (breakFlag != 0) break;
            }
            try
            {
                // The file is saved before the selection check; if saving throws, the rethrow
                // skips that check and the outer handler only logs.
                points.remove(nearestPoint);
                saveFile();
            }
            catch (Exception exception)
            {
                throw exception;
            }
            //--Test if the selectedPoint is deleted.
            if (nearestPoint == selectedPoint)
            {
                selectedPoint = null;
                buildGrid();
            }
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    public void selectPointNear(int surfaceX, int surfaceY)
    {
        int breakFlag = RuntimeFlags.breakFlag;
        try
        {
            // Selection and grid are cleared first, so with no points nothing stays selected;
            // otherwise the nearest point by the same pixel distance as removePointNear is chosen
            // and its grid built.
            selectedPoint = null;
            grid = null;
            if (points.size() < 1) return;

            // Hit test
            int nearestDistance;
            int distance;
            nearestDistance = 100000000;
            for (SamplePoint point : points)
            {
                distance = Math.abs(surfaceX - point.pixelX) + Math.abs(surfaceY - point.pixelY);
                if (distance < nearestDistance)
                {
                    nearestDistance = distance;
                    selectedPoint = point;
                }
                if (breakFlag != 0) break;
            }
            buildGrid();
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    //--Interpolate into the application tables
    public void applyBounds()
    {
        try
        {
            AppContext app = AppContext.getInstance();
            String columnName;
            // Each table gets a column named by ColumnNames.get(0), filled by fillGridColumn, and
            // listeners hear of each change through the application notifier.
            columnName = ColumnNames.get(0);
            fillGridColumn(app.getPrimaryTable(), columnName);
            app.getNotifier().columnChanged(app.getPrimaryTable(), columnName);

            columnName = ColumnNames.get(0);
            fillGridColumn(app.getSecondaryTable(), columnName);
            app.getNotifier().columnChanged(app.getSecondaryTable(), columnName);
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    public void fillGridColumn(DataTable dataSet, String columnName)
    {
        int breakFlag = RuntimeFlags.breakFlag;
        try
        {
            // X and Y are read from columns bearing the same names buildGrid gives its own grid
            // columns.
            int columnNumber = dataSet.addColumn(columnName, ColumnType.Double);
            int columnNumberX = dataSet.getColumnIndex(encodedStrings[3]);
            int columnNumberY = dataSet.getColumnIndex(encodedStrings[4]);

            double x;
            double y;

            for (int i = 0; i < dataSet.getRowCount(); i++)
            {
                x = dataSet.getDouble(i, columnNumberX);
                y = dataSet.getDouble(i, columnNumberY);
                // Each row receives the interpolated value at its own X and Y.
                dataSet.setValue(i , columnNumber ,interpolate(x, y));
                if (breakFlag != 0) break;
            }
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    public double interpolate(double x, double y)
    {
        int breakFlag = RuntimeFlags.breakFlag;
        try
        {
            if (points.size() < 1)
            {
                return defaultValue;
            }
            else
            {
                double nValue = 0;
                // Tiny starting sum keeps the division defined and shifts the result only
                // negligibly.
                double dValue = 1e-40;
                double distance = 0;
                double weighting;
                for (SamplePoint point : points)
                {
                    // Weight is (10 / (10 + d²))², with d² the squared distance; the added 10 caps
                    // the weight at 1 when the query sits on a point, so it never divides by zero.
                    distance = 10 + ((x - point.x) * (x - point.x)) + ((y - point.y) * (y - point.y));
                    weighting = 10 / distance;
                    weighting = weighting * weighting;
                    nValue += weighting * point.value;
                    dValue += weighting;
                    if (breakFlag != 0) break;
                }
                // Example: A at (0, 0) with value 100 and B at (30, 40) with value 200, queried at
                // (0, 0): wA = 1, B has d² = 2500 so wB = (10 / 2510)² ≈ 1.6e-5, giving about
                // 100.0016. With a single point every query returns that point's value, since the
                // weight cancels.
                return nValue / dValue;
            }
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
            return defaultValue;
        }
    }

    //Draw
    @Override
    public boolean isSelected(int index) { return false;
    }

    @Override
    public int getPriority(int index) { return 1;
    }

    protected void drawPoints(DrawContext drawContext, Object index)
    {
        int breakFlag = RuntimeFlags.breakFlag;
        try
        {
            // Draws only during pass 1 of the drawing context.
            if (drawContext.pass!=1) return;
            {
                Axis2 axis = drawContext.axis;
                Viewport viewport = drawContext.viewport;
                Graphics2D g = drawContext.graphics;

                g.setStroke(ColorWrapper.stroke);
                g.setColor(Color.green);

                int pensize = 15;
                // Half the 15-pixel dot size, 7 after integer division, so each dot is centered on
                // its point.
                int pos = pensize / 2;
                double scaleX;
                double offsetX;
                double scaleY;
                double offsetY;

                scaleX = viewport.getScaleX();
                offsetX = viewport.getOffsetX();
                scaleY = viewport.getScaleY();
                offsetY = viewport.getOffsetY();

                //--Draw Data Points
                g.setColor(fillColor);
                for (SamplePoint point : points)
                {
                    viewport.drawRegion(g, point.x - point.radiusX, point.y - point.radiusY, point.x + point.radiusX, point.y + point.radiusY);
                    // Converts world position to pixels with the viewport's linear scale and
                    // offset and stores it on the point for the hit tests in removePointNear and
                    // selectPointNear.
                    point.pixelX = (int)((scaleX * point.x) + offsetX);
                    point.pixelY = (int)((scaleY * point.y) + offsetY);

                    g.fillOval(point.pixelX - pos, point.pixelY - pos, (pensize), (pensize));
                    if (breakFlag != 0) break;
                }

                //--Draw Selected Point
                if (selectedPoint != null)
                {
                    g.setColor(Color.red);
                    // Redrawn in red over its earlier drawing, reusing the pixelX and pixelY the
                    // loop stored.
                    SamplePoint point = selectedPoint;
                    viewport.drawRegion(g, point.x - point.radiusX, point.y - point.radiusY, point.x + point.radiusX, point.y + point.radiusY);
                    g.fillOval(point.pixelX - pos, point.pixelY - pos, (pensize), (pensize));
                }

            }
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    @Override
    public void paint(DrawContext drawContext, int symbol)
    {
        try
        {
            drawPoints(drawContext, symbol);
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    //------------------------Interface Methods

    @Override
    public void onRangeChanged(Item first, Item after, int levelDifference)
    { }

    @Override
    public void onItemChanged(Item source, int column)
    { }

    /**
     * formatLabel and formatCount each fill a format string from encodedStrings with one integer.
     */
    public static String formatLabel(int value)
    {
        return String.format(encodedStrings[10], value);
    }



    public static String formatCount(int pointCount)
    {
        return String.format(encodedStrings[1], pointCount);
    }

    public static String getLayerName()
    {
        return encodedStrings[9];
    }

    public void saveFile() throws Exception
    {
        try
        {
            if (filePath == null)
            {
                return;
            }

            // Builds a new document whose root holds one child per point, then writes it to
            // filePath; errors are logged and rethrown so callers see them.
            Document document = XmlIO.createDocument();
            Element rootElement = document.createElement(encodedStrings[0]);
            document.appendChild(rootElement);

            savePoints(rootElement);
            XmlIO.save(document, filePath);
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
            throw err;
        }
    }

    public void loadFile()
    {
        try
        {
            if (filePath == null)
            {
                return;
            }
            // A missing file is not an error; the current points stay as they are.
            if (!FileUtil.exists(filePath))
            {
                return;
            }

            Document document = XmlIO.load(filePath);
            // The root is taken as the document's first child, which must be an Element or the
            // cast fails and is logged.
            Element rootElement = (Element)document.getFirstChild();
            loadPoints(rootElement);
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
        }
    }

    public void loadPoints(Element rootElement) throws Exception
    {
        int breakFlag = RuntimeFlags.breakFlag;
        try
        {
            //--Load Points
            points.clear();
            // Points were cleared just before, so a failure midway leaves only those read so far;
            // each child element with the point tag becomes one point.
            ArrayList<Element> nodes = (ArrayList<Element>) (ArrayList) XmlIO.getChildren(rootElement, encodedStrings[7]);
            for (Element node : nodes)
            {
                // Each point joins the list before its fields are read; missing attributes fall
                // back to -9999 for position, 0 for radii and 2000 for value.
                SamplePoint samplePoint = new SamplePoint(this);
                points.add(samplePoint);
                samplePoint.x = XmlIO.readDouble(node, "", -9999.0);
                samplePoint.y = XmlIO.readDouble(node, "", -9999.0);
                samplePoint.radiusX = XmlIO.readDouble(node, encodedStrings[6], 0.0);
                samplePoint.radiusY = XmlIO.readDouble(node, encodedStrings[8], 0.0);
                samplePoint.value = XmlIO.readDouble(node, encodedStrings[5], 2000.0);
                if (breakFlag != 0) break;
            }
            try
            {
                if (points.size() >= 1)
                {
                    // After loading, the first point becomes the selection and its grid is built.
                    selectedPoint = points.get(0);
                    buildGrid();
                }
            }
            catch (Exception exc)
            {
                throw exc;
            }
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
            throw err;
        }
    }

    public void savePoints(Element rootElement) throws Exception
    {
        int breakFlag = RuntimeFlags.breakFlag;
        try
        {
            for (SamplePoint point : points)
            {
                // One element per point, with radii and value under attribute names from
                // encodedStrings 6, 8 and 5, the same names loadPoints reads back.
                Element element = rootElement.getOwnerDocument().createElement(encodedStrings[7]);

                element.setAttribute("", CsvParser.format(point.x, 1));
                element.setAttribute("", CsvParser.format(point.y, 1));
                element.setAttribute(encodedStrings[6], CsvParser.format(point.radiusX, 1));
                element.setAttribute(encodedStrings[8], CsvParser.format(point.radiusY, 1));
                element.setAttribute(encodedStrings[5], CsvParser.format(point.value, 1));
                rootElement.appendChild(element);
                if (breakFlag != 0) break;
            }
        }
        catch (Exception err)
        {
            ErrorLog.log(err);
            throw err;
        }
    }

    /**
     * Indexed by use: 0 root element, 1 count format, 2 grid name, 3 and 4 X and Y column names, 5
     * value attribute, 6 and 8 radius attributes, 7 point element, 9 layer name, 10 label format.
     */
    private static final String[] encodedStrings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    static String decode(String enc)
    {
        char[] r = enc.toCharArray();
        // Each character is XORed with one of five constants chosen by its index modulo 5, and the
        // result is interned.
        for(int i=0;i<r.length;i++){r[i]=(char)(r[i]^(((i%5==3)?84:(i%5==2)?64:(i%5==1)?77:(i%5==0)?76:46)));}
        return new String(r).intern();
    }
}
