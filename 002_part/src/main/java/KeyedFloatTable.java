/**
 * A fixed-capacity list of entries mapping an (x, y) pair to a float, searched linearly. Callers
 * set capacity, then call allocate, which creates the arrays and resets count. add drops entries
 * once the list is full. lookup returns whether a key exists and leaves its value in lastValue.
 */
public class KeyedFloatTable
{
  public int width;
  public int height;
  public int capacity = 0;

  public int[] xs;
  public int[] ys;
  public float[] values;
  public int count = 0;

  public float lastValue;

  public KeyedFloatTable(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public void allocate() {
    this.count = 0;

    this.xs = new int[this.capacity];
    this.ys = new int[this.capacity];
    this.values = new float[this.capacity];
  }

  public boolean lookup(int x, int y)
  {
    int n = Action.breakFlag; for (int i = 0; i < this.count; i++)
    {
      if ((x == this.xs[i]) && (y == this
        .ys[i]))
      {
        // The first match wins, so a duplicate key added later is never returned.
        this.lastValue = this.values[i];
        return true;
      }

      if (n != 0) {
        break;
      }
    }
    return false;
  }

  public void add(int x, int y, float value)
  {
    try
    {
      if (this.count >= this.capacity)
        return;
      this.xs[this.count] = x;
      this.ys[this.count] = y;
      this.values[this.count] = value;
      this.count += 1;
    } catch (Exception err) {
      ErrorLog.log(err); }
  }
}
