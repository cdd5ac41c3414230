// Told the progress (percent) of a running table job.
public interface ApplyListener
{
	/**
	 * Action sends 100*row/n after each row, so the last report is below 100.
	 */
	void setProgress(double percent);
}
