// Does the work of a sample step: once per run, and per sample pair.
public interface SampleOwner
{
	void execute() throws Exception;
	/**
	 * execute runs once per run; apply runs for each sample pair from, to.
	 */
	void apply(DataTable2 source, DataTable2 target, int from, int to, double weight, float scale) throws Exception;
}
