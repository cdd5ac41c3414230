// The solution stacks widget: two stacks compared by toggling or side by side.
public class SolutionStacksWidget_Tomo3D extends SegyViewPanel
{
}
