// How a trace header field's value is transformed when written.
public enum FieldMode
{
    /**
     * the sole constant, so every field carries this mode
     */
    None
}
