// Takes the processing steps MenuButton makes.
public interface ItemSink
{
    /**
     * Receives each processing step panel that MenuButton creates.
     */
    void addWidget(BasePanel widget);
}
