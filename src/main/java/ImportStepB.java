// First step of the import wizards: the name of the project to make.
public class ImportStepB extends NameInputPanel
{
	protected DocumentHost host;

	public ImportStepB(DocumentHost host)
	{
		this.host = host;
	}

	@Override
	public void onHide()
	{
		// The trimmed name becomes the project path when the step is hidden.
		host.projectPath = inputName.getText().trim();
	}
}
