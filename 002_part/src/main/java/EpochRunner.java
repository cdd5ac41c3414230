/**
 * Walks a TableWriter's records in batches: init resets the read position and fetches the two
 * solvers and rates from the AppContext singleton, then each step call reads the next batch and
 * hands it to AppContext.processBatch. Callers loop on step until it returns false and can poll
 * progress in between. The solver and rate getters return null until init has run. Exceptions from
 * init and step are logged and then rethrown.
 */
public class EpochRunner
{
	protected TableWriter dataset;
	protected int position = 0;
	DataSet batch = new DataSet();
	protected DataTable firstSolver;
	protected Buffer firstRate;
	protected DataTable secondSolver;
	protected Buffer secondRate;

	public DataTable getFirstSolver()
	{
		return firstSolver;
	}
	public Buffer getFirstRate()
	{
		return firstRate;
	}
	public DataTable getSecondSolver()
	{
		return secondSolver;
	}
	public Buffer getSecondRate()
	{
		return secondRate;
	}

	public EpochRunner(TableWriter dataset)
	{
		this.dataset = dataset;
	}

	/**
	 * Call before the first step of a run; it also discards the previous batch and rewinds to
	 * record zero.
	 */
	public void init() throws Exception
	{
		try
		{
			batch = new DataSet();
			secondSolver = AppContext.getInstance().getSecondSolver();
			secondRate = AppContext.getInstance().getSecondRate();
			firstSolver = AppContext.getInstance().getFirstSolver();
			firstRate = AppContext.getInstance().getFirstRate();
			position = 0;
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
			throw e;
		}
	}

	public double progress()
	{
		// The added 1 keeps an empty dataset from dividing by zero and keeps the value below 100;
		// e.g. 50 of 100 records gives 5000/101, about 49.5.
		return 100.0 * position / (1L + dataset.getRecordCount());
	}

	public boolean step(boolean terminate, boolean continueGeneration) throws Exception
	{
		try
		{
			if (position >= dataset.getRecordCount())
				return false;

			int samples = dataset.getBatchSize();
			// Marks the reused batch not ready before it is refilled with up to getBatchSize
			// records starting at position.
			batch.setReady(false);
			dataset.readBatch(batch, position, samples);
			AppContext.getInstance().processBatch(batch, terminate, continueGeneration);
			// Advances by the number of records actually read, so a short final batch still ends
			// the loop at the record count.
			position += batch.size();
			return true;
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
			throw e;
		}
	}

	public DataSet getBatch()
	{
		return batch;
	}
}
