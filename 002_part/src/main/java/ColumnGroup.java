/**
 * Mutable settings tied to a PlayerPanel; the constructor sets step size 1 and start index 0.
 */
public class ColumnGroup {
	
	public int stepSize;
	public int startIndex;
	public long[] timeStamps;
	public double lowerBound;
	public double upperBound;

	final PlayerPanel owner;
	protected ColumnGroup(PlayerPanel owner) {
		this.owner = owner;
		
		this.stepSize = 1;
		this.startIndex = 0;
	}
	
}
