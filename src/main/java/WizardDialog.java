import java.util.ArrayList;

// The import wizard dialog as ProjectPanel uses it: display() runs it again from the first step.
public class WizardDialog extends ImportWizardDialog
{
	public boolean confirmed;

	public WizardDialog(ArrayList<ImportStepEntry> steps, String title, int width, int height)
	{
		super(steps, title, width, height);
	}

	public void display()
	{
		// Cleared first, so a run that is not accepted doesn't keep an earlier acceptance.
		accepted = false;
		showStep(0);
		setVisible(true);
		confirmed = accepted;
	}
}
