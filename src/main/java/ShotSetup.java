// The shot and receiver key setup a ShotSettingsPanel hands out.
public class ShotSetup
{
}
