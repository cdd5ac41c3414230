/*
 * Watches the FileStore's job files in one folder. For each job name it keeps the last
 * modification time of the binary file and the job last read from it. A Swing timer calls check
 * every second; the constructor runs one check before starting the timer, so jobs already present
 * are known at once. check rereads jobs whose time changed, tells the matching entry listeners the
 * old and new job, and drops jobs whose files vanished. Store listeners are told only when names
 * appear or disappear.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Timer;

// The FileStore's jobs on disk: lists, reads and removes them, and watches their files for listeners.
public class DataStore
{
    protected String root;
    protected ArrayList<StoreListener> listeners = new ArrayList<StoreListener>();
    /**
     * This list runs parallel to entryListeners: the name at index i belongs to the listener at
     * index i. An empty name means the listener wants every job.
     */
    protected ArrayList<String> entryNames = new ArrayList<String>();
    protected ArrayList<EntryListener> entryListeners = new ArrayList<EntryListener>();
    protected HashMap<String, DataFile> jobs = new HashMap<String, DataFile>();
    protected HashMap<String, Long> stamps = new HashMap<String, Long>();
    protected Timer timer = new Timer(1000, e -> check());

    public DataStore(String root)
    {
        this.root = root;
        check();
        timer.start();
    }

    protected String binaryPath(String name) throws Exception
    {
        return FileStore.getInstance().uniqueNameToBinaryFilePath(name);
    }

    public ArrayList<String> getNames() throws Exception
    {
        // The suffix is the last path element that FileStore gives for an empty name. Each folder
        // file ending with it yields a job name once the suffix is stripped.
        String ext = new File(binaryPath("")).getName();
        ArrayList<String> names = new ArrayList<String>();
        // list returns null when root is not a readable directory; the result is then an empty
        // list, not an error.
        String[] files = new File(root).list();
        if (files != null)
            for (String f : files)
                if (f.endsWith(ext))
                    names.add(f.substring(0, f.length() - ext.length()));
        return names;
    }

    public DataFile get(String name) throws Exception
    {
        // Returns null when the binary file is absent; otherwise the job is read from disk again
        // on every call.
        return new File(binaryPath(name)).exists() ? DataFile.read(binaryPath(name)) : null;
    }

    public ArrayList<String> find(EntryFilter filter) throws Exception
    {
        ArrayList<String> found = new ArrayList<String>();
        // Each name costs a full read of its job, even if the filter looks only at the name.
        for (String name : getNames())
            if (filter.accept(name, get(name)))
                found.add(name);
        return found;
    }

    public void remove(String name) throws Exception
    {
        FileStore fs = FileStore.getInstance();
        new File(fs.uniqueNameToBinaryFilePath(name)).delete();
        new File(fs.uniqueNameToConfigFilePath(name)).delete();
        new File(fs.uniqueNameToBinaryTempFilePath(name)).delete();
        new File(fs.uniqueNameToOutputFilePath(name)).delete();
        // Checks at once so listeners learn of the removal without waiting for the next timer
        // tick. delete's result is ignored, so files that are already missing do no harm.
        check();
    }

    // Reads the jobs whose files changed since the last look and tells the listeners.
    public synchronized void check()
    {
        try
        {
            ArrayList<String> names = getNames();
            boolean changed = false;
            for (String name : names)
            {
                long stamp = new File(binaryPath(name)).lastModified();
                // Long == long unboxes the stored value, so this compares times by value. A job
                // whose time is unchanged is skipped.
                if (stamps.containsKey(name) && stamps.get(name) == stamp)
                    continue;
                // Only a new name sets changed. A rewritten job fires its entry listeners but not
                // the store listeners.
                changed |= !stamps.containsKey(name);
                stamps.put(name, stamp);
                // Arguments are evaluated left to right: put returns the previous job (null the
                // first time), then get returns the job just read.
                fire(name, jobs.put(name, DataFile.read(binaryPath(name))), jobs.get(name));
            }
            // Iterates over a copy because stamps is modified inside the loop.
            for (String name : new ArrayList<String>(stamps.keySet()))
                if (!names.contains(name))
                {
                    stamps.remove(name);
                    fire(name, jobs.remove(name), null);
                    changed = true;
                }
            // Listeners are called from a copy, so one may remove itself during the callback.
            if (changed)
                for (StoreListener l : new ArrayList<StoreListener>(listeners))
                    l.onStoreChanged();
        }
        catch (Exception e)
        {
            // Names left unhandled after an exception are picked up on a later tick.
            ErrorLog.log(e);
        }
    }

    protected void fire(String name, Job oldJob, Job newJob)
    {
        // An empty registered name matches every job.
        for (int i = 0; i < entryListeners.size(); i++)
            if (entryNames.get(i).isEmpty() || entryNames.get(i).equals(name))
                entryListeners.get(i).onJobChanged(name, oldJob, newJob);
    }

    public void addListener(StoreListener l)
    {
        listeners.add(l);
    }

    public void removeListener(StoreListener l)
    {
        listeners.remove(l);
    }

    public boolean hasListener(StoreListener l)
    {
        return listeners.contains(l);
    }

    public void addEntryListener(String name, EntryListener l)
    {
        entryNames.add(name);
        entryListeners.add(l);
    }

    public boolean hasEntryListener(String name, EntryListener l)
    {
        for (int i = 0; i < entryListeners.size(); i++)
            if (entryListeners.get(i) == l && entryNames.get(i).equals(name))
                return true;
        return false;
    }

    public void removeEntryListener(EntryListener l)
    {
        // Walks backwards so removing an entry does not skip the next one. Every registration of l
        // goes, under any name.
        for (int i = entryListeners.size() - 1; i >= 0; i--)
            if (entryListeners.get(i) == l)
            {
                entryListeners.remove(i);
                entryNames.remove(i);
            }
    }
}
