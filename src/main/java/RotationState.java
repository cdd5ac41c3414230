// A view rotation: azimuth and elevation in radians, and whether it is applied.
public class RotationState
{
    public double azimuth, elevation;
    public boolean enabled;

    /**
     * All three are set together.
     */
    public void set(double azimuth, double elevation, boolean enabled)
    {
        this.azimuth = azimuth;
        this.elevation = elevation;
        this.enabled = enabled;
    }
}
