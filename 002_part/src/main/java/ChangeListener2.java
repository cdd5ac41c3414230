/**
 * Callback given the Series that changed, an int first position and a boolean full flag.
 */
public interface ChangeListener2 {
	
	public void onChanged(Series sender, int first, boolean full);

}
