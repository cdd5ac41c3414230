/*
 * Starts the desktop application and opens its first window. launch sets a look and feel, prepares
 * the shared Application instance with a thread count and an empty value map, then asks
 * LaunchOptions for an action and sends it to one of the import or open routines. Most routines
 * turn wizard or dialog input into a Project, construct a ProjectRunner for it and finish in
 * openProject, which names the AppContext and registers a new MainFrame. importSei2D builds its
 * MainFrame directly, and openSynthetic2D registers a frame without any project. Every text and
 * attribute key comes from the strings table, decoded once when the class loads.
 */
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Launcher {
    /**
     * Decoded table that every method reads by fixed index, so reordering or removing an encoded
     * entry shifts the meaning of every later index.
     */
    private static final String[] strings;

    static {
        // Entries are decoded in array order, so the position of an entry here is its index in
        // strings.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
        };
        // Sized to match the 43 encoded entries; an encoded array longer than this would throw
        // during class initialisation and make the whole class unusable.
        String[] decoded = new String[43];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        // The field is assigned only after every entry is decoded, so no method can see a partly
        // filled table.
        strings = decoded;
    }

    // Strings are stored XOR-encoded with a five-value key.
    private static String decode(String value) {
        // toCharArray returns a new array, so the XOR below rewrites that copy and leaves the
        // argument string unchanged.
        char[] chars = value.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // The key depends only on the position modulo 5, so it repeats every five characters:
            // positions 0 and 5 use 104, position 3 uses 76 and position 7 uses 90.
            switch (position % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 17;
                    break;
            }
            // XOR with the same key undoes itself, so one routine both encodes and decodes; for
            // example, char 65 at position 0 becomes 65 ^ 104 = 41, and 41 ^ 104 gives 65 again.
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        // Interning gives equal decoded texts one shared instance; the comparison in launch still
        // uses equals, so it does not depend on this.
        return new String(chars).intern();
    }

    /**
     * Returns the first window of the chosen action, or null if the action has no branch here or
     * any step throws; a Cancel action ends the process instead of returning.
     */
    public static JFrame launch(String name, int mode, String[] args) {
        // skip is read once and changes how the loops below exit and which LaunchOptions mode is
        // used.
        boolean skip = LaunchOptions.skip;
        try {
            try {
                // Each installed look-and-feel name is printed until the one equal to strings[1]
                // is found and set; with skip true the loop always stops after the first entry,
                // matched or not.
                for (UIManager.LookAndFeelInfo lookAndFeelInfo : UIManager.getInstalledLookAndFeels()) {
                    System.out.println(lookAndFeelInfo.getName());
                    if (strings[1].equals(lookAndFeelInfo.getName())) {
                        UIManager.setLookAndFeel(lookAndFeelInfo.getClassName());
                        if (!skip) break;
                    }
                    if (skip) break;
                }
            }
            catch (Exception exception) {
                // A look-and-feel failure is only printed, so startup goes on with whatever look
                // is already active.
                exception.printStackTrace();
            }
            // prepare runs before the thread count and the value map are assigned below.
            Application.instance().prepare();
            try {
                Application.threadCount = Runtime.getRuntime().availableProcessors();
                System.out.println(strings[0] + Application.threadCount);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            // Clamps the count to at least 1, whatever value the try block above left behind.
            Application.threadCount = Math.max(Application.threadCount, 1);
            HashMap<String, Object> values = new HashMap<String, Object>();
            // Replaces the shared map with an empty one; openProject later reads the chosen
            // project name from this map under the strings[20] key.
            Application.instance().values = values;
            LaunchOptions options;
            // mode 1 asks LaunchOptions with mode 1, but skip switches it to 2; every other mode
            // value asks with 2.
            if (mode == 1) {
                options = new LaunchOptions(name, 1);
                if (skip) {
                    options = new LaunchOptions(name, 2);
                }
            } else {
                options = new LaunchOptions(name, 2);
            }
            if (options.action == ActionType.Cancel) {
                System.exit(0);
            }
            // Each action maps to one routine; ImportSegy and ImportSegyExp share importSegy and
            // differ only in its flag.
            if (options.action == ActionType.ImportMultiple) return Launcher.importMultiple();
            if (options.action == ActionType.OpenProject) return Launcher.openProject(null);
            if (options.action == ActionType.Synthetic2D) return Launcher.openSynthetic2D();
            if (options.action == ActionType.Merge) return Launcher.openMerge();
            if (options.action == ActionType.ImportSegy) return Launcher.importSegy(false);
            if (options.action == ActionType.ImportMarine2D) return Launcher.importMarine2D();
            if (options.action == ActionType.ImportSegyExp) return Launcher.importSegy(true);
            if (options.action == ActionType.ImportGLI) return Launcher.importGli();
            // Any action not matched above returns null, so no window is opened.
            if (options.action != ActionType.ImportSei2D) return null;
            return Launcher.importSei2D();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Prints successive states of a two-bit value to standard error. Traced with skip false: flags
     * goes 1, then 3, the bit tests print 1 and 2, the first toggle clears bit 0 to give 2, and
     * the second sets it back to 3. With skip true the second toggle sets bit 0 and clears it
     * again, so 2 is printed twice.
     */
    protected static void printBitFlags() {
        boolean skip = LaunchOptions.skip;
        try {
            int flags = 0 | 1;
            System.err.println(strings[3] + flags);
            flags |= 2;
            System.err.println(strings[3] + flags);
            System.err.println(strings[5] + (flags & 1));
            System.err.println(strings[4] + (flags & 2));
            if ((flags & 1) == 0) {
                flags |= 1;
                if (skip) {
                    // -2 has every bit set except bit 0, so this AND clears only the lowest bit.
                    flags &= -2;
                }
            } else {
                flags &= -2;
            }
            System.err.println(strings[2] + flags + " " + (flags & 1));
            if ((flags & 1) == 0) {
                flags |= 1;
                if (skip) {
                    flags &= -2;
                }
            } else {
                flags &= -2;
            }
            System.err.println(strings[2] + flags + " " + (flags & 1));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A null project from the dialog means nothing was merged and no window opens; otherwise the
     * project is given to a ProjectRunner and the dialog's path is opened.
     */
    protected static JFrame openMerge() {
        try {
            MergeDialog mergeDialog = new MergeDialog();
            Project project = mergeDialog.getProject();
            if (project == null) {
                return null;
            }
            new ProjectRunner(project);
            return Launcher.openProject(mergeDialog.getPath());
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * No project is created here; the frame is registered with Application before it is returned.
     */
    protected static JFrame openSynthetic2D() {
        try {
            SyntheticFrame syntheticFrame = new SyntheticFrame();
            Application.instance().addFrame(syntheticFrame);
            return syntheticFrame;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * A wizard that finishes with null data opens nothing; otherwise its data becomes a new
     * Project and the wizard's path is opened.
     */
    protected static JFrame importGli() {
        try {
            ImportWizard importWizard = new ImportWizard();
            if (importWizard.data == null) {
                return null;
            }
            Project project = new Project();
            project.setData(importWizard.data);
            new ProjectRunner(project);
            return Launcher.openProject(importWizard.getPath());
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Imports one file as a new project and opens a writable MainFrame for it without going
     * through openProject.
     */
    protected static JFrame importSei2D() {
        boolean skip = LaunchOptions.skip;
        try {
            JFileChooser fileChooser = new JFileChooser();
            FileDialogs.setup(fileChooser);
            // Mode 0 is JFileChooser.FILES_ONLY, and a showOpenDialog result other than 0
            // (APPROVE_OPTION) means the user cancelled.
            fileChooser.setFileSelectionMode(0);
            if (fileChooser.showOpenDialog(null) != 0) {
                return null;
            }
            FileDialogs.remember(fileChooser);
            String fileName = fileChooser.getSelectedFile().getName();
            String filePath = fileChooser.getSelectedFile().getAbsolutePath();
            Track track = new Track();
            track.load(filePath);
            // An unreadable track shows an error dialog (type 0 is ERROR_MESSAGE) that uses
            // strings[39] as both title and message, and no project is created.
            if (!track.isValid()) {
                JOptionPane.showMessageDialog(null, strings[39], strings[39], 0);
                return null;
            }
            // The project name is prefix, file name without extension, separator and counter. The
            // counter starts at 1 and goes up while that name already exists under the work
            // directory, so if counters 1 and 2 are taken it ends at 3. With skip set, at most one
            // further counter is tried.
            String baseName = strings[37] + CsvParser.stripExtension(fileName);
            int counter = 1;
            String projectName = baseName + strings[38] + Integer.toString(counter);
            String projectPath = Application.workDir() + "" + projectName;
            while (FileUtil.exists(projectPath)) {
                counter++;
                projectName = baseName + strings[38] + Integer.toString(counter);
                projectPath = Application.workDir() + "" + projectName;
                if (skip) break;
            }
            // The attributes always list exactly one input file: the selected path.
            ArrayList<String> files = new ArrayList<String>();
            files.add(filePath);
            SurveyData surveyData = new SurveyData();
            String workDir = Application.workDir();
            surveyData.attributes.put(strings[25], workDir);
            surveyData.attributes.put(strings[20], projectName);
            surveyData.attributes.put(strings[17], strings[36]);
            surveyData.attributes.put(strings[22], strings[40]);
            surveyData.attributes.put(strings[8], files);
            surveyData.reversed = false;
            surveyData.scale = 2.22222E4f;
            surveyData.fileTypes = new FileTypes();
            surveyData.fileTypes.initDefaults();
            Project project = new Project();
            project.setData(surveyData);
            new ProjectRunner(project);
            // The open flag and the context name are set here, since openProject is not called on
            // this path.
            Application.projectOpen = true;
            AppContext.current().setName(projectName);
            MainFrame mainFrame = new MainFrame(false);
            Application.instance().addFrame((JFrame)mainFrame);
            return mainFrame;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one SurveyData per table row, taking its name and file from the two looked-up
     * columns, and passes each to the same Project in turn. All rows share the wizard's source
     * type, format, reversal and scale, and use fixed bin sizes and projections. Afterwards
     * openProject(null) shows the startup dialog rather than opening a named project.
     */
    protected static JFrame importMultiple() {
        boolean skip = LaunchOptions.skip;
        try {
            SeiImportWizard seiImportWizard = new SeiImportWizard();
            // If the wizard is not ready, no table is loaded and no window opens.
            if (!seiImportWizard.ready) {
                return null;
            }
            DataTable dataTable = seiImportWizard.loadTable();
            // Column positions are found once by header name and reused for every row.
            int nameColumn = dataTable.columnIndex(strings[41]);
            int fileColumn = dataTable.columnIndex(strings[42]);
            Project project = new Project();
            int row = 0;
            // An empty table skips the loop but still constructs the runner and opens the startup
            // dialog.
            while (row < dataTable.rowCount()) {
                String name = dataTable.getText(row, nameColumn);
                String file = dataTable.getText(row, fileColumn);
                ArrayList<String> files = new ArrayList<String>();
                files.add(file);
                SurveyData surveyData = new SurveyData();
                String workDir = Application.workDir();
                surveyData.attributes.put(strings[25], workDir);
                surveyData.attributes.put(strings[20], name);
                surveyData.attributes.put(strings[17], seiImportWizard.getSourceType().getName());
                surveyData.attributes.put(strings[22], seiImportWizard.getSourceFormat().getLabel());
                surveyData.attributes.put(strings[28], seiImportWizard.getFormat());
                surveyData.attributes.put(strings[8], files);
                surveyData.reversed = seiImportWizard.isReversed();
                surveyData.scale = seiImportWizard.getScale();
                surveyData.useSignSplit = false;
                surveyData.binSizeA = 100.0f;
                surveyData.binSizeB = 100.0f;
                surveyData.passFlag = false;
                surveyData.projectionA = 1111.0f;
                surveyData.projectionB = 1111.0f;
                project.setData(surveyData);
                ++row;
                // With skip set, only the first row is turned into survey data.
                if (skip) break;
            }
            new ProjectRunner(project);
            return Launcher.openProject(null);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the wizard's pages on one shared DocumentHost that every page writes into.
     * shortWizard gives four pages, the full form gives ten, and shortWizard with skip set appends
     * both lists for fourteen pages. After acceptance, the host's collected fields are copied into
     * a SurveyData that becomes the new project.
     */
    protected static JFrame importSegy(final boolean shortWizard) {
        try {
            DocumentHost documentHost = new DocumentHost();
            ArrayList<ImportStepEntry> arrayList = new ArrayList<ImportStepEntry>();
            if (shortWizard) {
                FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(documentHost);
                ImportStepB importStepB = new ImportStepB(documentHost);
                FileLoadPanel fileLoadPanel = new FileLoadPanel(documentHost);
                ModulationSettingsPanel modulationSettingsPanel = new ModulationSettingsPanel(documentHost);
                // Entries are added in display order, so list order is the page order.
                arrayList.add(new ImportStepEntry(importStepB, strings[32], strings[35]));
                arrayList.add(new ImportStepEntry(modulationSettingsPanel, strings[18], strings[34]));
                arrayList.add(new ImportStepEntry(fileSelectionPanel, strings[15], strings[11]));
                arrayList.add(new ImportStepEntry(fileLoadPanel, strings[10], strings[30]));
            }
            // The full page list is built when shortWizard is false, or in addition to the short
            // one when skip is set.
            if (!shortWizard || LaunchOptions.skip) {
                FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(documentHost);
                ImportStepB importStepB = new ImportStepB(documentHost);
                FilePickerPanel filePickerPanel = new FilePickerPanel(documentHost);
                ModulationSettingsPanel modulationSettingsPanel = new ModulationSettingsPanel(documentHost);
                StyleSettingsPanel styleSettingsPanel = new StyleSettingsPanel(strings[26], documentHost);
                ImportStepG importStepG = new ImportStepG(strings[26], documentHost);
                StyleSettingsPanel secondStyleSettingsPanel = new StyleSettingsPanel(strings[13], documentHost);
                ImportStepG secondImportStepG = new ImportStepG(strings[13], documentHost);
                ImportStepG thirdImportStepG = new ImportStepG(strings[31], documentHost);
                ParameterPanel3 parameterPanel3 = new ParameterPanel3(documentHost);
                arrayList.add(new ImportStepEntry(importStepB, strings[32], strings[35]));
                arrayList.add(new ImportStepEntry(modulationSettingsPanel, strings[18], strings[34]));
                arrayList.add(new ImportStepEntry(fileSelectionPanel, strings[15], strings[11]));
                arrayList.add(new ImportStepEntry(filePickerPanel, strings[10], strings[30]));
                arrayList.add(new ImportStepEntry(parameterPanel3, strings[33], strings[16]));
                arrayList.add(new ImportStepEntry(styleSettingsPanel, strings[12], strings[14]));
                arrayList.add(new ImportStepEntry(importStepG, strings[19], strings[23]));
                arrayList.add(new ImportStepEntry(secondStyleSettingsPanel, strings[7], strings[27]));
                arrayList.add(new ImportStepEntry(secondImportStepG, strings[24], strings[29]));
                arrayList.add(new ImportStepEntry(thirdImportStepG, strings[21], strings[9]));
            }
            // The dialog is 1000 by 800 and shows pages in list order.
            ImportWizardDialog importWizardDialog = new ImportWizardDialog(arrayList, strings[6], 1000, 800);
            importWizardDialog.show();
            // A declined wizard returns before any project data is built.
            if (!importWizardDialog.accepted) {
                return null;
            }
            // commit runs before describe and before the same mode object is stored as fileTypes.
            documentHost.mode.commit();
            SurveyData surveyData = new SurveyData();
            String workDir = Application.workDir();
            surveyData.attributes.put(strings[25], workDir);
            surveyData.attributes.put(strings[20], documentHost.projectPath);
            surveyData.attributes.put(strings[17], documentHost.sourceName);
            surveyData.attributes.put(strings[22], documentHost.sourceFormat);
            surveyData.attributes.put(strings[28], documentHost.mode.describe());
            surveyData.attributes.put(strings[8], documentHost.inputFiles);
            surveyData.stepX = documentHost.stepX;
            surveyData.stepY = documentHost.stepY;
            surveyData.reversed = documentHost.reversed;
            surveyData.scale = documentHost.scale;
            surveyData.offset = documentHost.offset;
            surveyData.extraA = documentHost.extraA;
            surveyData.extraB = documentHost.extraB;
            surveyData.extraC = documentHost.extraC;
            surveyData.useSignSplit = documentHost.useSignSplit;
            surveyData.binSizeA = documentHost.binSizeA;
            surveyData.binSizeB = documentHost.binSizeB;
            surveyData.passFlag = documentHost.passFlag;
            surveyData.projectionA = documentHost.projectionA;
            surveyData.projectionB = documentHost.projectionB;
            surveyData.extraD = documentHost.extraD;
            surveyData.extraE = documentHost.extraE;
            surveyData.extraF = documentHost.extraF;
            surveyData.extraG = documentHost.extraG;
            // The field gets the host's mode object itself, not a copy, by plain reference
            // assignment.
            surveyData.fileTypes = documentHost.mode;
            Project project = new Project();
            project.setData(surveyData);
            // Only this routine passes the project path to ProjectRunner as well as the project.
            new ProjectRunner(project, documentHost.projectPath);
            return Launcher.openProject(documentHost.projectPath);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * A three-page wizard feeds a GliData that gets only the six attributes, with none of the
     * numeric survey settings importSegy copies.
     */
    protected static JFrame importMarine2D() {
        try {
            DocumentHost documentHost = new DocumentHost();
            ArrayList<ImportStepEntry> arrayList = new ArrayList<ImportStepEntry>();
            FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(documentHost);
            ImportStepB importStepB = new ImportStepB(documentHost);
            FileLoadPanel fileLoadPanel = new FileLoadPanel(documentHost);
            arrayList.add(new ImportStepEntry(importStepB, strings[32], strings[35]));
            arrayList.add(new ImportStepEntry(fileSelectionPanel, strings[15], strings[11]));
            arrayList.add(new ImportStepEntry(fileLoadPanel, strings[10], strings[30]));
            ImportWizardDialog importWizardDialog = new ImportWizardDialog(arrayList, strings[6], 1000, 800);
            importWizardDialog.show();
            if (!importWizardDialog.accepted) {
                return null;
            }
            documentHost.mode.commit();
            GliData gliData = new GliData();
            String workDir = Application.workDir();
            gliData.attributes.put(strings[25], workDir);
            gliData.attributes.put(strings[20], documentHost.projectPath);
            gliData.attributes.put(strings[17], documentHost.sourceName);
            gliData.attributes.put(strings[22], documentHost.sourceFormat);
            gliData.attributes.put(strings[28], documentHost.mode.describe());
            gliData.attributes.put(strings[8], documentHost.inputFiles);
            Project project = new Project();
            project.setData(gliData);
            new ProjectRunner(project);
            return Launcher.openProject(documentHost.projectPath);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * A null name shows the startup dialog, and declining it exits the process. Otherwise the
     * read-only choice comes from the dialog and the name from the shared value map, under the
     * same strings[20] key the import routines use for the project name.
     */
    public static JFrame openProject(String projectName) {
        try {
            boolean readOnly = false;
            if (projectName == null) {
                StartupDialog startupDialog = new StartupDialog(false);
                if (!startupDialog.accepted) {
                    System.exit(0);
                }
                readOnly = startupDialog.readOnly;
                projectName = (String)Application.instance().values.get(strings[20]);
            }
            // The context name is set before MainFrame is constructed, so the frame is built after
            // the name is in place.
            AppContext.current().setName(projectName);
            MainFrame mainFrame = new MainFrame(readOnly);
            Application.instance().addFrame((JFrame)mainFrame);
            return mainFrame;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
