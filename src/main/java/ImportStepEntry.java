// One page of an import wizard: the step and its title and description.
public class ImportStepEntry
{
	/**
	 * title and description may be null; ImportWizard passes null for both.
	 */
	public Configurable step;
	public String title;
	public String description;

	public ImportStepEntry(Configurable step, String title, String description)
	{
		this.step = step;
		this.title = title;
		this.description = description;
	}
}
