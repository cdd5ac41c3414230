// The kinds of input event a plot passes to its mouse tools
public enum EventType2
{
	MousePressed, MouseReleased, MouseMoved, MouseDragged, MouseWheelMoved, KeyPressed
}
