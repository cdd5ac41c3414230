/*
 * Holds a node's descriptive strings, flags, a ConfigNode of settings and a ChangeNotifier, and
 * gives each slot a default at the end of its forwarding chain: false for the readiness and source
 * checks, null for the panel and data sets, zero progress, and empty bodies for applying settings
 * and processing. Overriding any link in a chain changes the answer of every method above it, so
 * getSettingsPanel, applySettings, initialize, next, process and getOutput all reach a subclass's
 * code. Only isValid, getCategory and hasNext do more than forward or return a constant.
 */
import javax.swing.JComponent;

// The base of a processing step (plug-in node): its names, settings panel, batch-source slots and the data it hands on.
// Each node names a slot its own way; each slot below runs through those names until a node's own one answers.
public class BasePanel
{
    /**
     * The name chain ends here: getTitle, getDisplayName, getName and getDescription all return
     * this unless a subclass overrides one of them.
     */
    public String title;
    /**
     * Of these strings only category and groupName are read in this class, by getCategory.
     */
    public String name, description, groupName, subgroupName, typeName, pluginId, category, subCategory, configName, fixationName, kName, id,
            shortName, longName, configKey, fixationKey, markerKey, caption, key1, key2, nameKey, titleKey, sectionKey, label, actionCmd,
            remark, hint, configReader, modeName, markerName, modeKey, sourceKind, imageName, paramsName, tooltipName;
    /**
     * None of these flags is read by the code in this class.
     */
    public boolean configurable, autoUpdate, flagM, flagF, flagG, enabled, tabsEnabled, acceptsInput, autoRun, hasSettings, topLevel, modal,
            showStatus, drawBack, initPick, shouldUpdateKey, updateKey, configured, tabbed, active, busy, dirty, autoScale, smooth, hasPanel,
            needsProcessing;
    /**
     * All five start true and are read only by isValid, so clearing any one of them makes the node
     * invalid.
     */
    public boolean valid = true, success = true, ok = true, succeeded = true, ready = true;
    /**
     * hasNext copies the first non-null of statusLabel, statusText and errorMessage into status.
     */
    public String status, statusLabel, statusText, errorMessage;
    /**
     * Each instance creates its own ConfigNode and ChangeNotifier rather than sharing one with
     * other nodes.
     */
    public ConfigNode settings = new ConfigNode();
    public Context context;
    public ChangeNotifier changes = new ChangeNotifier();

    /**
     * Needs all five flags true; for example success false with the other four true gives false.
     */
    public boolean isValid() { return valid && success && ok && succeeded && ready; }

    // name
    public String getTitle() { return getDisplayName(); }
    public String getDisplayName() { return getName(); }
    public String getName() { return getDescription(); }
    public String getDescription() { return title; }

    // the category a node sets, under either name
    public String getCategory() { return category != null ? category : groupName; }

    // has a settings panel
    public boolean isReady() { return hasSettingsPanel(); }
    public boolean hasSettingsPanel() { return isConfigurable(); }
    public boolean isConfigurable() { return hasOptions(); }
    public boolean hasOptions() { return isActive(); }
    public boolean isActive() { return isSupported(); }
    public boolean isSupported() { return isSaveable(); }
    public boolean isSaveable() { return isEnabled(); }
    public boolean isEnabled() { return hasSettings(); }
    public boolean hasSettings() { return isAutoUpdate(); }
    public boolean isAutoUpdate() { return canClose(); }
    public boolean canClose() { return isInteractive(); }
    /**
     * Every link from isReady down reaches this false, so a node reports no settings panel until a
     * subclass overrides some link.
     */
    public boolean isInteractive() { return false; }

    // build the settings panel
    public JComponent getSettingsPanel() throws Exception { return getControlPanel(); }
    public JComponent getControlPanel() throws Exception { return buildPanel(); }
    public JComponent buildPanel() throws Exception { return createComponent(); }
    public JComponent createComponent() throws Exception { return createPanel(); }
    public JComponent createPanel() throws Exception { return getOptionsPanel(); }
    public JComponent getOptionsPanel() throws Exception { return buildComponent(); }
    public JComponent buildComponent() throws Exception { return getPanel(); }
    public JComponent getPanel() throws Exception { return getSettingsComponent(); }
    /**
     * Null by default, so getSettingsPanel gives no panel for a node that overrides no link; any
     * link may throw.
     */
    public JComponent getSettingsComponent() throws Exception { return null; }

    // apply (save) the settings panel
    public void applySettings() { saveSliderValues(); }
    public void saveSliderValues() { refresh(); }
    public void refresh() { update(); }
    public void update() { saveState(); }
    public void saveState() { saveSettings(); }
    public void saveSettings() { updateMode(); }
    public void updateMode() { updateFromFields(); }
    public void updateFromFields() { commit(); }
    public void commit() { reload(); }
    public void reload() { savePreference(); }
    public void savePreference() { resetView(); }
    public void resetView() { reset(); }
    public void reset() { loadParams(); }
    /**
     * applySettings and every link down to reset reach this empty body, so applying settings does
     * nothing by default.
     */
    public void loadParams() { }

    // a source: open, read batch after batch, progress, the batch read
    public boolean initialize() { return load(); }
    public boolean load() { return prepare(); }
    public boolean prepare() { return loadTracks(); }
    public boolean loadTracks() { return buildGrid(); }
    public boolean buildGrid() { return isEditable(); }
    /**
     * Every link from initialize to buildGrid returns this, so opening a source reports false by
     * default.
     */
    public boolean isEditable() { return false; }

    public boolean hasNext()
    {
        // The batch is read before the status is taken, so a message set while reading is already
        // in status when the call returns; with all three messages null, status becomes null.
        boolean more = nextBatch();
        status = statusLabel != null ? statusLabel : statusText != null ? statusText : errorMessage;
        return more;
    }
    public boolean nextBatch() { return processNext(); }
    public boolean processNext() { return readNextBlock(); }
    public boolean readNextBlock() { return runStep(); }
    /**
     * False by default, so hasNext reports no further batch.
     */
    public boolean runStep() { return false; }

    public DataSet next() { return getBuffer(); }
    public DataSet getBuffer() { return getTable(); }
    public DataSet getTable() { return getDocument(); }
    public DataSet getDocument() { return createDataSet(); }
    /**
     * next and every link after it return null unless a subclass supplies a data set.
     */
    public DataSet createDataSet() { return null; }

    public double getProgress() { return getProgressPercent(); }
    public double getProgressPercent() { return getOffset(); }
    /**
     * Progress is 0 by default.
     */
    public double getOffset() { return 0; }

    // process a data set handed on by the step before
    protected void process(DataSet d) throws Exception { processData(d); }
    protected void processData(DataSet d) throws Exception { setBuffer(d); }
    protected void setBuffer(DataSet d) throws Exception { processTrack(d); }
    protected void processTrack(DataSet d) throws Exception { setOutput(d); }
    protected void setOutput(DataSet d) throws Exception { writeData(d); }
    protected void writeData(DataSet d) throws Exception { updateData(d); }
    protected void updateData(DataSet d) throws Exception { computeSpectrum(d); }
    protected void computeSpectrum(DataSet d) throws Exception { setSeries(d); }
    protected void setSeries(DataSet d) throws Exception { loadData(d); }
    protected void loadData(DataSet d) throws Exception { applyGamma(d); }
    protected void applyGamma(DataSet d) throws Exception { applyFilter(d); }
    protected void applyFilter(DataSet d) throws Exception { smoothSource(d); }
    protected void smoothSource(DataSet d) throws Exception { applyModel(d); }
    protected void applyModel(DataSet d) throws Exception { findBestVelocity(d); }
    protected void findBestVelocity(DataSet d) throws Exception { processSeries(d); }
    protected void processSeries(DataSet d) throws Exception { }

    // outputs: the data set
    public DataSet getOutput(int i) throws Exception { return getDataSet(i); }
    public DataSet getDataSet(int i) throws Exception { return getBufferAt(i); }
    public DataSet getBufferAt(int i) throws Exception { return getInput(i); }
    public DataSet getInput(int i) throws Exception { return getRun(i); }
    public DataSet getRun(int i) throws Exception { return getSeries(i); }
    public DataSet getSeries(int i) throws Exception { return getSample(i); }
    public DataSet getSample(int i) throws Exception { return getSource(i); }
    public DataSet getSource(int i) throws Exception { return getModel(i); }
    public DataSet getModel(int i) throws Exception { return getGather(i); }
    public DataSet getGather(int i) throws Exception { return null; }

    // tell listeners the settings changed
    public void fireChange(Object source, String what) { changes.fire(source, what); }
    public void fireChanged(Object source, String what) { fireChange(source, what); }
    public void fire(Object source, String what) { fireChange(source, what); }
    public void notifyChange(Object source, String what) { fireChange(source, what); }
    public void notifyListeners(Object source, String what) { fireChange(source, what); }
    public void fireEvent(Object source, String what) { fireChange(source, what); }
    public void startTask(Object source, String what) { fireChange(source, what); }
    public void runAction(Object source, String what) { fireChange(source, what); }
}
