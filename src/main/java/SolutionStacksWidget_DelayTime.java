// The solution stacks widget: two stacks compared by toggling or side by side.
public class SolutionStacksWidget_DelayTime extends SegyViewPanel
{
}
