/*
 * Holds progress state for a long-running task, with every public method synchronized on the
 * instance. Producers call setPercent, setStage, setSubStage, setNote and setFooter through the
 * ProgressListener interface. A reader polls isMessageSet/takeMessage and
 * isPercentUpdated/takePercent, which clear their flags, so each update is seen once. The reader
 * also builds status and remaining-time text from the start time, the last tick and the current
 * percent. Eight message slots are created up front; the listener methods use slots 1 to 4.
 */
import java.util.ArrayList;

public class ProgressMonitor implements ProgressListener {
    protected long startTime;
    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_THREE = 3;
    protected long lastTickTime;
    protected boolean active;
    public static final int INDEX_FOUR = 4;
    protected ArrayList<MessageSlot> messages;
public static final int INDEX_TWO = 2;
    protected double percent;
    protected boolean percentUpdated;

    public ProgressMonitor() {
        try {
            startTime = System.currentTimeMillis();
            lastTickTime = System.currentTimeMillis();
            active = false;
            messages = new ArrayList<MessageSlot>();
            percent = 0.0D;
            percentUpdated = false;

            // The eight slots give valid indexes 0–7. Any other index makes ArrayList.get throw,
            // which the message methods catch and log.
            for (int i = 0; i < 8; i++) {
                messages.add(new MessageSlot(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized long getStartTime() {
        return startTime;
    }

    public synchronized long getLastTickTime() {
        return lastTickTime;
    }

    public synchronized void markTick() {
        lastTickTime = System.currentTimeMillis();
    }

    public synchronized boolean isActive() {
        return active;
    }

    public synchronized void setActive(boolean value) {
        active = value;
    }

    public synchronized void setMessage(int index, String value) {
        try {
            // Null is stored as an empty string, so takeMessage never returns null for a set slot.
            if (value == null) value = "";
            messages.get(index).active = true;
            messages.get(index).text = value;
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
    }

    public synchronized boolean isMessageSet(int index) {
        try {
            return messages.get(index).active;
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
        return false;
    }

    public synchronized String takeMessage(int index) {
        try {
            // Clears the flag but keeps the text, so later reads before a new setMessage still
            // return it.
            messages.get(index).active = false;
            return messages.get(index).text;
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
        return "";
    }

    public synchronized boolean isPercentUpdated() {
        return percentUpdated;
    }

    public synchronized double takePercent() {
        percentUpdated = false;
        return percent;
    }

    @Override
    public synchronized void setPercent(double value) {
        // Clamps the value to 0–100, so 150 becomes 100 and -5 becomes 0.
        percent = Math.max(value, 0.0);
        percent = Math.min(percent, 100.0);
        percentUpdated = true;
    }

    @Override
    public synchronized void setStage(String message) {
        try {
            setMessage(1, message);
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
    }

    @Override
    public synchronized void setSubStage(String message) {
        try {
            setMessage(2, message);
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
    }

    @Override
    public synchronized void setNote(String message) {
        try {
            setMessage(3, message);
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
    }

    @Override
    public synchronized void setFooter(String message) {
        try {
            setMessage(4, message);
        } catch (Exception e) {
            ErrorLog.logError(e);
        }
    }

    @Override
    public synchronized void flush() {
    }

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        String[] encoded = {"", ""};
        int[] key = {109, 85, 105, 70, 78};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }

    public synchronized String describeStatus() {
        try {
            long timeSoFar = System.currentTimeMillis() - getStartTime();
            // The cast applies to the elapsed milliseconds before the division, giving whole
            // seconds.
            int sec = (int) timeSoFar / 1000;
            String timeDetail = CsvParser.formatDuration(sec);
            // Reports free heap, not used heap, in units of 1,000,000 bytes.
            int heapMB = (int) (Runtime.getRuntime().freeMemory() / 1000000);
            return String.format(strings[INDEX_ONE], timeDetail, heapMB);
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    public synchronized String estimateRemainingTime() {
        try {
            // Below 0.1 percent the ratio would be too large to be useful, and at 0 it would
            // divide by zero, so a blank string is returned instead.
            if (percent < 0.1) return " ";
            // Elapsed time is measured from the last markTick rather than from construction. For
            // example, 25 percent after 60 s gives 60000 × 75 / 25 = 180000 ms, or 180 s
            // remaining.
            double timeSoFar = System.currentTimeMillis() - getLastTickTime();
            double estimate = timeSoFar * ((100.0 - percent) / percent);
            // No estimate is shown for the first five seconds after a tick.
            if (timeSoFar < 5000.0) return " ";
            String timeDetail = CsvParser.formatDuration((int) estimate / 1000);
            return timeDetail + strings[INDEX_ZERO];
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }
}
