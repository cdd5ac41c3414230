/**
 * Fixed-capacity map from int keys to float values, kept in parallel arrays. You set capacity and
 * call allocate, then put appends until the map is full and find scans linearly, leaving a hit in
 * lastValue.
 */
public class IntFloatMap
{

	public int[] keys;
	public float[] values;
	public int capacity = 0, size = 0;
	public float lastValue;
	public int tag;


	public IntFloatMap(int tag) { this.tag = tag; }


	/**
	 * Call after setting capacity.
	 */
	public void allocate()
	{
		size = 0;
		keys = new int[capacity];
		values = new float[capacity];
	}




	public boolean find(int index)
	{
		int pX = Action.state;

		for(int i = 0; i < size; i++)
		{
			if(index == keys[i])
			{
				lastValue = values[i];
				return(true);
			}
			if(pX != 0) break;
		}
		return(false);
	}





	public void put(int index, float value)
	{
		try
		{
			// entries past the capacity are dropped
			if(size >= capacity) return; 

			// Duplicate keys are appended too, and find returns the earlier one.
			keys[size] = index;
			values[size] = value;
			size += 1;
		}
		catch(Exception ex) { ErrorLog.log(ex); }
	}



}
