// Host of an OptionsForm.
public class FormOwner
{
}
