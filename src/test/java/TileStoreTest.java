/*
 * Bins scene traces into tiles and reads one tile back as a scene. With reset(50, 30), two traces
 * at 100 and one at 25000 give two tiles. The first tile, at world x 100, holds both traces at
 * 100, and the second tile is left with no records.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class TileStoreTest
{
    // Every hidden column name is "", so line, trace, range, x and y all read field 0.
    static void addTrace(DataSource scene, double value)
    {
        Element2 e = scene.addElement();
        // Setting field 0 places the trace on every axis at once, so a value of 100 puts it at 100
        // on both line and x.
        e.attributes().setValue(0, value);
        // Twelve samples spaced 4 apart; the tile hands back ten samples spaced 8 apart, the first
        // of them 2.
        e.raster().setSamples(new float[] { 1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23 }, 12);
        e.raster().setSpacing(4);
    }

    @Test
    public void binsTracesIntoATileAndBrowsesIt() throws Exception
    {
        TileStore store = new TileStore(Files.createTempDirectory("tiles").toString());
        store.reset(50, 30);
        DataSource scene = new DataSource();
        // One Double column gives each element's attributes the field 0 that addTrace writes.
        scene.columns().add("", "", ColumnType.Double);
        addTrace(scene, 100);
        addTrace(scene, 100);
        addTrace(scene, 25000);
        store.fillFromScene(scene);

        assertEquals(2, store.tileCount());
        Tile tile = store.tiles.get(0);
        assertEquals(100, tile.worldX);
        assertEquals(2, tile.records.size());

        DataSource view = new DataSource();
        tile.fillScene(view);
        assertEquals(2, view.elementCount());
        float[] levels = new float[view.getElement(0).raster().sampleCount()];
        view.getElement(0).raster().copySamples(levels);
        assertEquals(10, levels.length);
        assertEquals(2f, levels[0]);
        assertEquals(8, view.getElement(0).raster().getSpacing());
        // The value written as a double reads back as the int 100 on the element the tile rebuilt.
        assertEquals(100, view.getElement(0).attributes().getInt(0));
        assertTrue(store.tiles.get(1).records.isEmpty());
    }
}
