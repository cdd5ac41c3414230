// Selects directions within a sector of the given opening around an azimuth (radians), and the opposite sector too when mirrored
public class Rotator
{
	protected double azimuth, opening;
	protected boolean mirrored;

	public void setAngles(double azimuth, double opening, boolean mirrored)
	{
		this.azimuth = azimuth;
		this.opening = opening;
		this.mirrored = mirrored;
	}

	// phi in degrees, as the trace headers hold it
	public boolean contains(double phi)
	{
		double d = Math.IEEEremainder(Math.toRadians(phi) - azimuth, 2 * Math.PI);
		return Math.abs(d) <= opening / 2 || mirrored && Math.abs(Math.IEEEremainder(d - Math.PI, 2 * Math.PI)) <= opening / 2;
	}
}
