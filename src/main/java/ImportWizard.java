/*
 * Runs a two-step modal wizard, project name and then file selection, whose steps share one
 * DocumentHost. After it closes, it builds GliData from that host only if Finish was pressed.
 */
import java.util.ArrayList;
import java.util.Arrays;

// GLI import: a project name and its trace files; data stays null when cancelled.
public class ImportWizard extends ImportWizardDialog
{
	public GliData data;
	protected DocumentHost host;

	public ImportWizard()
	{
		this(new DocumentHost());
	}

	protected ImportWizard(DocumentHost host)
	{
		super(new ArrayList<ImportStepEntry>(Arrays.asList(new ImportStepEntry(new ImportStepB(host), null, null), new ImportStepEntry(new FileSelectionPanel(host), null, null))), null, 800, 600);
		this.host = host;
		// The dialog is application-modal, so this call blocks until it closes; the host fields
		// read below then hold the user's final input.
		setVisible(true);
		if (!accepted) return;
		data = new GliData();
		data.name = host.projectPath;
		data.attributes.put(ProjectRunner.FILES, host.files);
	}

	public String getPath()
	{
		return host.projectPath;
	}
}
