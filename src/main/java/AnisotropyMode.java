// How a seepage profile treats direction-dependent velocities.
public enum AnisotropyMode
{
	/**
	 * name() and valueOf() use these exact spellings; adding one mid-list shifts later ordinals.
	 */
	Normal, AnisotropicFast, AnisotropicSlow
}
