// A modal dialog of the main menu; nothing in the code says what it holds (as AuxiliaryDialog).
public class SupplementaryDialog extends AuxiliaryDialog
{
}
