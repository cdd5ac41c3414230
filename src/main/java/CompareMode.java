// How two sections are compared: one at a time (toggle) or split side by side
public enum CompareMode
{
	Toggle, SideBySide
}
