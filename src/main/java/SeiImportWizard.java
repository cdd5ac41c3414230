import java.util.ArrayList;
import java.util.Arrays;

// Batch import of SEI files: the source settings, then the files; each file becomes one survey named after it.
public class SeiImportWizard extends ImportWizardDialog
{
	public boolean ready;
	protected DocumentHost host;

	public SeiImportWizard()
	{
		this(new DocumentHost());
	}

	protected SeiImportWizard(DocumentHost host)
	{
		super(new ArrayList<ImportStepEntry>(Arrays.asList(new ImportStepEntry(new ModulationSettingsPanel(host), null, null), new ImportStepEntry(new FileSelectionPanel(host), null, null))), null, 800, 600);
		this.host = host;
		// ready copies accepted as it stands when setVisible returns.
		setVisible(true);
		ready = accepted;
	}

	// one row (name, file) per file
	public DataTable loadTable() throws Exception
	{
		// Two text columns: the name, then the full path.
		DataTable table = new MemTable();
		table.addColumn("Name", ColumnType.Text);
		table.addColumn("File", ColumnType.Text);
		for (String file : host.files)
		{
			int row = table.addRow();
			// The name is the file name without its extension.
			table.setText(row, 0, CsvParser.stripExtension(new java.io.File(file).getName()));
			table.setText(row, 1, file);
		}
		return table;
	}

	// the first file: its name and sample format describe the source
	public Track getSourceType()
	{
		Track track = new Track();
		// Only the first file is read; with no files chosen this throws.
		track.load(host.files.get(0));
		return track;
	}

	public SampleFormat getSourceFormat()
	{
		// Reads the first file again on every call.
		return getSourceType().getFormat().format;
	}

	public Object getFormat()
	{
		return host.fileTypes.describe();
	}

	public boolean isReversed()
	{
		return host.reversed;
	}

	public float getScale()
	{
		return host.scale;
	}
}
