import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The widgets' panels get the open project's traces: a line of two shots at x 0 and 100, each into receivers at 50, 150 and 250. */
public class ProjectWidgetsTest
{
    @BeforeAll
    static void openProject() throws Exception
    {
        // This is set before prepare, so the project's files land in a throwaway home.
        System.setProperty("user.home", Files.createTempDirectory("widgets").toString());
        Application.instance().prepare();
        AppContext.current().setName("line6");
        File dir = new File(AppContext.current().getOutputDirectory());
        dir.mkdirs();
        // 6 traces of 256 IEEE samples at 2 ms: a 25 Hz sine; source x at byte 73, receiver x at byte 81
        ByteBuffer b = ByteBuffer.allocate(3600 + 6 * (240 + 1024));
        // SEG-Y binary header: the sample interval 2000 µs, 256 samples, and format code 5 for
        // IEEE floats.
        b.putShort(3216, (short) 2000).putShort(3220, (short) 256).putShort(3224, (short) 5).position(3600);
        for (int t = 0; t < 6; t++)
        {
            // Offsets 72 and 80 are bytes 73 and 81 counted from 1. t / 3 gives shot x 0 or 100,
            // and t % 3 gives receivers at 50, 150 and 250.
            b.putInt(b.position() + 72, 100 * (t / 3)).putInt(b.position() + 80, 50 + 100 * (t % 3)).position(b.position() + 240);
            // At 2 ms a 25 Hz sine takes 20 samples per cycle.
            for (int s = 0; s < 256; s++) b.putFloat((float) Math.sin(2 * Math.PI * 25 * s * 0.002));
        }
        Files.write(new File(dir, "line6.sgy").toPath(), b.array());
        new MainFrame(true);
    }

    @Test
    public void stationsAndBins()
    {
        // The first table holds the 2 shot positions and the second the 3 receiver positions.
        assertEquals(2, AppContext.current().getFirstTable().getRowCount());
        assertEquals(3, AppContext.current().getSecondTable().getRowCount());
        // midpoints 25, 75, 125 and 75, 125, 175 in bins of 50
        PlayerPanel player = (PlayerPanel) new StackingVelocityPickerWidget().getComponent(0);
        player.startButton.doClick();
        // Bins of 50 give 4 rows holding 1, 2, 2 and 1 midpoints. 25 and 175 fall alone.
        assertEquals(4, player.tableModel.getRowCount());
        assertEquals(2, player.tableModel.getValueAt(1, 2));
        assertEquals(1, player.tableModel.getValueAt(3, 2));
        // the first bin is played; Next steps to the second
        assertEquals(1, player.getPlayer().getTraceCount());
        player.nextButton.doClick();
        assertEquals(2, player.getPlayer().getTraceCount());
    }

    @Test
    public void explorerShowsTheTraces()
    {
        ExplorerWidget explorer = new ExplorerWidget();
        SpectrogramPanel spectrogram = (SpectrogramPanel) explorer.getComponent(2);
        float[] spectrum = spectrogram.spectrum.getSpectrum();
        int peak = 0;
        for (int f = 0; f < spectrum.length; f++) if (spectrum[f] > spectrum[peak]) peak = f;
        // The 2 ms sampling puts Nyquist at 250 Hz. The peak bin must land within 1 Hz of 25.
        assertEquals(25, peak * spectrogram.spectrum.getFrequencyStep(), 1);
        // The panel must hold the very table instance of the context's data source.
        assertSame(AppContext.current().getDataSource().getTable(), ((ChannelPanel) explorer.getComponent(0)).dataSource);
    }

    @Test
    public void snapshotRendersTheEnsemble()
    {
        BufferedImage image = ((ImagePanel) new Java2D_EnsembleSnapshotViewerWidget().getComponent(0)).image;
        // a column per trace, a row per header value: the highest (last receiver x) is white, the first source x black
        assertEquals(0xff000000, image.getRGB(50, 125));
        assertEquals(0xffffffff, image.getRGB(550, 225));
    }
}
