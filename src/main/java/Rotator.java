// Selects directions within a sector (its opening kept as elevation) around an azimuth (radians), and the opposite one too when mirrored (kept as enabled)
public class Rotator extends RotationState
{
	public void setAngles(double azimuth, double opening, boolean mirrored)
	{
		set(azimuth, opening, mirrored);
	}

	// phi in degrees, as the trace headers hold it
	public boolean contains(double phi)
	{
		// IEEEremainder wraps the difference into [-π, π]. With phi 350° and azimuth 10° it gives
		// -20°.
		double d = Math.IEEEremainder(Math.toRadians(phi) - azimuth, 2 * Math.PI);
		// Half the opening on each side. When mirrored, directions near azimuth + π are accepted
		// too.
		return Math.abs(d) <= elevation / 2 || enabled && Math.abs(Math.IEEEremainder(d - Math.PI, 2 * Math.PI)) <= elevation / 2;
	}
}
