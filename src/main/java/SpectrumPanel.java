// Owner of a spectrum render state
public class SpectrumPanel
{
}
