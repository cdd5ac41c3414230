/**
 * Holds a cos(2θ) model over the owner's orientation bins. The constructor sizes values, weights
 * and angles to owner.binCount, fills the bin angles, then calls reset, which needs those arrays
 * to exist.
 */
public class AngularKernel
{
    final OrientationAnalyzer owner;
	public float phaseAngle = 0;
	public float amplitude = 0;
	public float tolerance = 0;
	public float offset = 0;
	public float scale;
	public float[] angles;
	public float[] values;
	public float[] weights;

  public AngularKernel(OrientationAnalyzer owner) {
	  int flag = ControlFlags.guard;
    this.owner = owner;

    this.phaseAngle = 0.0F;
    this.amplitude = 0.0F;
    this.tolerance = 0.0F;
    this.offset = 0.0F;
    this.amplitude = 0.0F;
    this.scale = 10.0F;
    this.phaseAngle = 1.5707964F;

    this.values = new float[owner.binCount];
    this.weights = new float[owner.binCount];
    this.angles = new float[owner.binCount];
    for (int index = 0; index < owner.binCount; index++)
    {
      // Bins split the half-turn [0, π) evenly, e.g. binCount 4 gives 0, π/4, π/2 and 3π/4.
      this.angles[index] = ((float)(index * 3.141592653589793D / owner.binCount));
      if (flag != 0) {
        break;
      }
    }
    reset();
  }

  public float evaluate(float n)
  {
    // Doubling the difference gives period π, so n and n + π score the same; amplitude starts at
    // zero, so this returns 0 until set.
    return this.amplitude * (float)Math.cos(2.0F * (this.phaseAngle - n));
  }

  public void reset()
  {
	int flag = ControlFlags.guard;
    this.tolerance = 1.0E-020F;
    this.offset = 0.0F;
    for (int index = 0; index < this.values.length; index++)
    {
      this.values[index] = 0.0F;
      this.weights[index] = 1.0E-040F;
      if (flag != 0) {
        break;
      }
    }
  }
}
