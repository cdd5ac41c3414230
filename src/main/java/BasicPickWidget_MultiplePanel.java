// Owner of a multi-panel pick state
public class BasicPickWidget_MultiplePanel
{
}
