/*
 * Checks two things about the export layout dialog: the bytes it writes for a two-row table, and
 * that it leaves a layout file it could not read unchanged. Each test points the home directory at
 * a temporary directory before prepare, so the dialog's files stay there.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The export column layout writes each trace row as a record: every column's value at its byte position, in its type. */
public class RowEditorDialogTest
{
    @Test
    public void writesEachRowAtTheLaidOutPositions(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        MemTable t = new MemTable();
        t.addColumn("shot", ColumnType.Int);
        t.addColumn("depth", ColumnType.Float);
        // The shot values are 100 and 101, and the depths are 0 and 2.5.
        for (int i = 0; i < 2; i++) { int r = t.addRow(); t.setInt(r, 0, 100 + i); t.setFloat(r, 1, 2.5f * i); }
        AppContext.getInstance().source.table = t;

        RowEditorDialog d = new RowEditorDialog();
        d.rows.add(row("shot", 2, ColumnType.Short));
        d.rows.add(row("depth", 4, ColumnType.Float));
        d.pathChooser.setPath(home.resolve("out.bin").toString());
        // The layout is given as rows, with no controls involved: shot as a short at byte 2 and
        // depth as a float at byte 4.
        d.exportRows();
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(home.resolve("out.bin")));
        // 16 bytes is two records of 8, since the float at byte 4 ends at byte 8.
        assertEquals(16, b.capacity());
        // Row 1's record starts at 8, so its shot (101) sits at 10 and its depth (2.5) at 12.
        assertEquals(101, b.getShort(8 + 2));
        assertEquals(2.5f, b.getFloat(8 + 4));
        d.dispose();
    }

    // a layout file that does not read stays as it was; rows are added while there are controls to show them
    @Test
    public void keepsAnUnreadFileAndShowsEveryRow(@TempDir Path home) throws Exception
    {
        System.setProperty("user.home", home.toString());
        Application.instance().prepare();
        AppContext.getInstance().source.table = new MemTable();
        RowEditorDialog d = new RowEditorDialog();
        Path bad = home.resolve("bad.txt");
        Files.writeString(bad, "2,4\nshot,x\n");
        d.filePathField.setText(bad.toString());
        d.loadFromFile();
        // The failed load must not rewrite the file.
        assertEquals("2,4\nshot,x\n", Files.readString(bad));

        d.filePathField.setText(home.resolve("rows.txt").toString());
        // The bound is read again on every pass, so the button is clicked at least once more than
        // there are controls; the assertion shows the rows stop at the number of controls.
        for (int i = 0; i <= d.rowControls.size(); i++) d.addRowButton.doClick();
        assertEquals(d.rowControls.size(), d.rows.size());
        d.dispose();
    }

    static RowData row(String column, int position, ColumnType type)
    {
        RowData r = new RowData();
        r.column = column;
        r.arg = position;
        r.type = type;
        return r;
    }
}
