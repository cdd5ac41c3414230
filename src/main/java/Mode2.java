// How ModeTask reads the current data: in batches, by shot, by receiver or by bin.
public enum Mode2
{
    /**
     * Declaration order sets the ordinals, Sequential 0 to Bin 3.
     */
    Sequential, Shot, Receiver, Bin
}
