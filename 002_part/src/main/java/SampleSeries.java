/**
 * Stores long samples into a SeriesBuffer at successive indexes from 0 and counts them. If a write
 * throws, the error is logged and count does not advance.
 */
public class SampleSeries {
	public int count;
	public SeriesBuffer buffer;
	public double startValue;
	public double endValue;
	final Dataset2 dataset;

	public SampleSeries(Dataset2 dataset, double startValue, double endValue) {
		this.dataset = dataset;
		this.count = 0;
		this.buffer = new SeriesBuffer();
		this.startValue = startValue;
		this.endValue = endValue;
	}

	public void add(long sample) {
		try {
			buffer.set(count, sample);
			count++;	
		} catch (Exception exc) {
			ErrorLog.log(exc);
		}
	}
}
