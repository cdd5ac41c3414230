// The view options PlaylistDialog hands its editor view.
public class Settings
{
}
