/*
 * A modal Swing dialog that collects settings for a new model of one of three problem types
 * (Layered, Eikonal3D, FWI3D) and, on OK, builds that model and registers it with AppContext. The
 * constructor lays out a map pane and a settings form whose rows depend on the problem type and
 * the acquisition mode. showDialog then loads pick-set names, checks the chosen pick set, draws
 * the map and blocks until the dialog closes. Enter in a grid field, a chooser change or an angle
 * pick on the map all lead to buildPickSet or refreshPlot, which rebuild the preview model held in
 * eikonalModel or fwiModel and update the size labels. The OK button runs submit, which validates
 * the name, asks for confirmation on large grids, rebuilds the model populated and sets accepted;
 * all UI text comes from the strings table filled when the class loads.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Acts both as the Swing ActionListener for fields and buttons and as the ValueListener for the
 * angle picker and the model chooser; each handler dispatches on the identity of the sender.
 */
public class ModelDialog
    extends JDialog
    implements ActionListener, ValueListener
{

  // Parameters
  protected AcquisitionMode acquisition;
  /**
   * Together with acquisition, this decides which rows, groups and title the constructor builds
   * and which branch submit, refreshPlot and validateName take; it is set only in the constructor.
   */
  protected ProblemType problem;

  // Dialog result
  public boolean accepted = false;

  // UI Components
  protected ChartPanel2 options;
  /**
   * Holds the angle in degrees; every reader converts it to radians, and onValueChanged writes
   * picked angles back into it in degrees.
   */
  protected JTextField angleField = new JTextField("");
  /**
   * These initializers read the static strings table, which the static block has already filled
   * because class initialization runs before any instance is created.
   */
  protected JTextField frequencyField = new JTextField(strings[43]);
  protected JTextField nameField = new JTextField(strings[50]);
  protected JTextField ratioField = new JTextField(strings[36]);
  protected JTextField sizeField = new JTextField(strings[48]);
  protected JTextField sampleField = new JTextField(strings[53]);
  protected JTextField velocityField = new JTextField(strings[23]);
  protected JTextField maxVelocityField = new JTextField(strings[20]);
  /**
   * Only shown for 3D problems; when it is ticked but checkSettings fails, the refresh methods
   * switch smoothing off for that build and show an error.
   */
  protected JCheckBox smoothCheck = new JCheckBox(strings[47]);
  protected JTextField waterVelocityField = new JTextField(strings[38]);
  /**
   * Created only for Eikonal3D with InteractivePicks and otherwise left null; submit reads it only
   * under that same condition.
   */
  protected ChoicePanel pickSlider;
  /**
   * Filled by loadPicks with pick-set names; it is only placed in the form and listened to for
   * Layered problems.
   */
  protected SelectorCombo modelChooser = new SelectorCombo();
  /**
   * Shows the outcome of buildPickSet: red text on each failure, blue text with the entry count on
   * success.
   */
  protected JLabel statusLabel = new JLabel(strings[30]);
  protected JLabel resultLabel = new JLabel("");
  /**
   * These four labels are written by refreshEikonalCount and refreshFwiCount, which share them.
   */
  protected JLabel nxLabel = new JLabel("", SwingConstants.RIGHT);
  protected JLabel nyLabel = new JLabel("", SwingConstants.RIGHT);
  protected JLabel nzLabel = new JLabel("", SwingConstants.RIGHT);
  protected JLabel memoryLabel = new JLabel("", SwingConstants.RIGHT);
  /**
   * For Layered problems buildPickSet disables this button and re-enables it only after a valid
   * pick set has loaded.
   */
  protected JButton okButton;
  protected JButton cancelButton;

  // Angle picker
  protected AnglePicker picker = new AnglePicker();

  // Data objects
  protected DataSeries2 eikonalModel;
  /**
   * Preview models; each successful call to the matching refresh method replaces the field with a
   * new DataSeries2 built from the current field values.
   */
  protected DataSeries2 fwiModel;

  // Misc
  protected boolean busy = false;
  /**
   * Built lazily on the first refreshPlot and reused on every later redraw.
   */
  protected MapLayer sourceCurve = null;
  protected MapLayer receiverCurve = null;

  /**
   * Creates the dialog
   *
   * @param p the problem type
   * @param a the acquisition mode
   */
  public ModelDialog(ProblemType p,
                     AcquisitionMode a)
  {
    // Any exception during construction is logged and swallowed, so construction stops at that
    // point and leaves the layout incomplete.
    try
    {
      // Save problem
      acquisition = a;
      problem = p;

      // Create layout
      getContentPane().setLayout(new BorderLayout());
      // The map goes on the right side of the split and the settings form on the left.
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      GridPanel p1 = GridPanel.createVertical(0, null);
      int y;

      // Add map
      options = new ChartPanel2(true);
      options.setZoomable(true, true);
      options.setPannable(true, true);
      p1.addComponent(new JLabel(strings[35]), 0);
      p1.addComponent(options, 10);
      split.setRightComponent(p1);
      // Angle picks made on the map arrive in onValueChanged.
      picker.addListener(this);

      // Create panel
      GridPanel p2 = GridPanel.createVertical(0, null);
      // y is the row index of the form or group currently being filled; it is reset to 0 for each
      // new one.
      y = 0;
      FormLayout form = p2.addForm(0, strings[14], 0);
      form.addRow(y++, new JLabel(strings[31]), angleField);
      // Layered models only need the angle and a frequency; the grid rows are used only by the 3D
      // branches.
      if (problem == ProblemType.Layered)
      {
        form.addRow(y++, new JLabel(strings[34]), frequencyField);
      }
      else
      {
        form.addRow(y++, new JLabel(strings[17]), sampleField);
        form.addRow(y++, new JLabel(strings[32]), sizeField);
        form.addRow(y++, new JLabel(strings[51]), ratioField);
        // Velocity rows appear only for Linear acquisition, which matches the condition under
        // which submit parses them.
        if (acquisition == AcquisitionMode.Linear)
        {
          form.addRow(y++, new JLabel(strings[15]), velocityField);
          form.addRow(y++, new JLabel(strings[41]), maxVelocityField);
        }
      }

      // The name row is added for every problem type, since validateName runs for each submit.
      form.addRow(y++, new JLabel(strings[27]), nameField);

      // Add smooth
      if (problem == ProblemType.Eikonal3D || problem == ProblemType.FWI3D)
      {
        JLabel label = new JLabel(strings[22]);
        GridPanel pw = p2.addGroup(0, strings[26], 0);
        pw.addComponent(label, 0);
        pw.addComponent(smoothCheck, 0);
        y = 0;
        // Water velocity is only read by the refresh methods, so it only matters for the 3D
        // problems that show this group.
        pw.addLabeledComponent(new JLabel(strings[44]), y++, waterVelocityField, 4);
      }


      // Add picks
      if (problem == ProblemType.Eikonal3D)
      {
        if (acquisition == AcquisitionMode.InteractivePicks)
        {
          pickSlider = new ChoicePanel(Orientation.Horizontal,
                                       strings[13],
                                       strings[16],
                                       strings[33]);
          p2.addComponent(pickSlider, 0);
        }
      }

      // Add stats
      p2.addGap(12);
      // The size statistics exist only for 3D problems, because only the refresh methods fill
      // these labels.
      if (problem == ProblemType.Eikonal3D || problem == ProblemType.FWI3D)
      {
        y = 0;
        form = p2.addForm(0, strings[40], 0);
        form.addRow(y++, new JLabel(strings[21]), nxLabel);
        form.addRow(y++, new JLabel(strings[25]), nyLabel);
        form.addRow(y++, new JLabel(strings[42]), nzLabel);
        form.addRow(y++, new JLabel(strings[19]), memoryLabel);
      }

      // Add master selector
      if (problem == ProblemType.Layered)
      {
        GridPanel ps = p2.addGroup(0, strings[24], 0);
        ps.addComponent(new JLabel(strings[39]), 0);
        ps.addLabeledComponent(new JLabel(strings[45]), 0, modelChooser, 5);
        ps.addComponent(statusLabel, 0);
        // Chooser changes go to onValueChanged, which re-runs buildPickSet for the new selection.
        modelChooser.getNotifier().addListener(this);
      }

      // Finish layout
      p2.finishLayout(10);

      // Set layout and events
      angleField.addActionListener(this);
      frequencyField.addActionListener(this);
      sampleField.addActionListener(this);
      sizeField.addActionListener(this);
      ratioField.addActionListener(this);
      split.setLeftComponent(p2);
      getContentPane().add(split, strings[29]);

      // Create buttons
      p2 = GridPanel.createHorizontal(0, null);
      okButton = p2.addButton(strings[18], this, 0);
      cancelButton = p2.addButton(strings[46], this, 0);
      p2.addComponent(resultLabel, 33);
      getContentPane().add(p2, strings[28]);

      // Set defaults
      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      // Closing the window from its frame only hides it and leaves accepted false.
      setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
      setSize(950, 750);
      if (problem == ProblemType.Layered)
      {
        setTitle(strings[52]);
      }
      else if (problem == ProblemType.Eikonal3D)
      {
        setTitle(strings[49]);
      }
      else
      {
        setTitle(strings[37]);
      }
      // A null argument centres the dialog on the screen.
      setLocationRelativeTo(null);
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  /**
   * Finds valid pick set configuration files
   */
  protected void loadPicks()
  {
    // Only Layered problems use pick sets; for other types the chooser is left as it is.
    try
    {
      // Make sure we are layered
      if (problem != ProblemType.Layered)
      {
        return;
      }

      // Try to find names
      ArrayList names = AppContext.getInstance().getPickSetNames();
      // Replaces the chooser items with the names AppContext reports.
      modelChooser.setItems(names);
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  /**
   * Shows the dialog.
   */
  public void showDialog()
  {
    // Order matters: the chooser must be filled before buildPickSet reads its selection, and the
    // map must be drawn before the modal setVisible call blocks.
    try
    {
      // Reset output
      accepted = false;

      // Initialize chooser
      loadPicks();

      // Check pick set
      buildPickSet();

      // Refresh everything and show
      refreshPlot();
      // Returns only after the dialog is disposed or hidden, so the caller can read accepted right
      // after showDialog.
      setVisible(true);
      requestFocus();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  /**
   * Builds the pick set
   */
  protected Config buildPickSet()
  {
    try
    {
      // Make sure we are layered
      if (problem != ProblemType.Layered)
      {
        // Non-layered problems need no pick set, so an empty Config is returned without touching
        // the OK button or the status label.
        return new Config();
      }

      // Disable ok
      okButton.setEnabled(false);
      // OK stays disabled on every failure return below; only a loaded set with at least one entry
      // re-enables it.
      busy = false;

      // Check the master
      String name = modelChooser.getValue();
      // The pick-set folder is the configured pick-set folder plus the chosen name, joined by
      // plain string concatenation.
      String path = AppContext.getInstance().getPickSetFolder() + name;
      if(!FileUtil.folderExists(path))
      {
        statusLabel.setText(strings[60]);
        statusLabel.setForeground(Color.red);
        return null;
      }
      // The file path is that folder path with two table entries appended.
      path += ("" + strings[59] + "" + strings[58]);
      if (!FileUtil.fileExists(path))
      {
        statusLabel.setText(strings[57]);
        statusLabel.setForeground(Color.red);
        return null;
      }

      // Load file
      Config pickSet = new Config();
      pickSet.load(path);
      int count = pickSet.getCount();
      // An existing file that yields no entries is treated as invalid, like a missing folder or
      // file.
      if (count < 1)
      {
        statusLabel.setText(strings[62]);
        statusLabel.setForeground(Color.red);
        return null;
      }

      // Populate panel
      statusLabel.setText(strings[61] + count);
      statusLabel.setForeground(Color.blue);
      okButton.setEnabled(true);
      return pickSet;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return null;
  }

  /**
   * Builds the layered model
   */
  protected LayeredSolver buildLayeredModel()
  {
    try
    {
      // Degrees become radians by multiplying by PI/180; for example, 90 gives about 1.5708. The
      // numbers 0, -360 and 360 are passed to NumberParser.parse with the field.
      double angle = Math.PI * NumberParser.parse(angleField,
                                                  0.0,
                                                  -360.00,
                                                  360.0) / 180.00;
      // Frequency is parsed with 50, 25 and 1000 passed to NumberParser.parse, and the result goes
      // to the new LayeredSolver together with the angle.
      double frequency = NumberParser.parse(frequencyField, 50.0, 25.0, 1000.0);
      return new LayeredSolver(angle, frequency);
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return null;
  }

  /**
   * Returns a valid curve layer
   */
  protected MapLayer createCurve(String name, String srx, String sry)
  {
    try
    {
      MapLayer curve = new MapLayer();
      // The query text comes from formatting the strings[63] template with the two column names,
      // name plus strings[64], and the name.
      String sql = name + strings[64];

      // Create query
      sql = String.format(strings[63], srx, sry, sql, name);
      // The query runs against the current project, which getProject resolves through AppContext.
      curve.setData(getProject().query(name, sql, ColumnNames.strings));

      // Visual properties
      curve.showLine = false;
      curve.color = Color.BLACK;
      curve.marker = MarkerType.Plus;
      curve.showLabels = false;
      curve.showMarkers = true;
      curve.markerSize = 3;
      // X and Y columns are the same names used in the query, so the layer plots the queried
      // columns.
      curve.setXColumn(srx);
      curve.setYColumn(sry);
      return curve;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return null;
  }

  /**
   * Returns the current project
   */
  protected DataProcessor getProject()
  {
    try
    {
      // Any exception is logged and null is returned to the caller.
      return AppContext.getInstance().getProject();
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return null;
  }

  /**
   * Validates the name
   */
  protected boolean validateName()
  {
    try
    {
      // Check for null
      String name = nameField.getText();
      // Checks run in order: null text, sanitized length, an existing output folder, then a name
      // matched case-insensitively against strings[5]; each failure shows an error dialog and
      // returns false.
      if (name == null)
      {
        JOptionPane.showMessageDialog(null,
                                      strings[7],
                                      strings[10],
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // Make sure it is valid
      name = CsvParser.sanitize(name, true);
      // The sanitized name is written back to the field, so submit reads the sanitized form
      // afterwards.
      nameField.setText(name);
      // Names shorter than two characters after sanitizing are rejected; for example, "a" fails
      // this check.
      if (name.length() < 2)
      {
        JOptionPane.showMessageDialog(null,
                                      strings[9],
                                      strings[10],
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // Check folder
      String path = "";
      // The output folder depends on the problem type: the layered, eikonal or FWI folder from
      // AppContext, with the name appended.
      if (problem == ProblemType.Layered)
      {
        path = AppContext.getInstance().getLayeredFolder() + name;
      }
      if (problem == ProblemType.Eikonal3D)
      {
        path = AppContext.getInstance().getEikonalFolder() + name;
      }
      if (problem == ProblemType.FWI3D)
      {
        path = AppContext.getInstance().getFwiFolder() + name;
      }
      // Rejects any name whose output folder already exists.
      if(FileUtil.folderExists(path))
      {
        JOptionPane.showMessageDialog(null,
                                      strings[8],
                                      strings[10],
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // Not allowed
      if (name.equalsIgnoreCase(strings[5]))
      {
        // Uses the same error title, strings[10], as the other checks.
        JOptionPane.showMessageDialog(null,
                                      strings[6],
                                      strings[10],
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // Exit
      return true;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return false;
  }

  /**
   * Builds the model
   */
  protected void submit()
  {
    // The problem-type branches each end in dispose; any early return leaves the dialog open for
    // further edits.
    try
    {
      // Validate name
      if (!validateName())
      {
        // validateName has already shown the reason for the rejection.
        return;
      }

      // Get name
      String name = nameField.getText();

      // Build FWI
      if (problem == ProblemType.FWI3D)
      {
        // Build 3D solver
        int memory = refreshFwiCount(false);
        // A first pass with populate false only sizes the grid; above 500, anything other than Yes
        // aborts, and the dialog stays open.
        if (memory > 500)
        {
          String text = strings[55] + Integer.toString(memory) + strings[56] +
                        strings[54];
          if (JOptionPane.showConfirmDialog(null, text, "",
                                            JOptionPane.YES_NO_OPTION) !=
              JOptionPane.YES_OPTION)
          {
            return;
          }
        }
        // Rebuilds fwiModel with populate true, replacing the preview; the returned size is not
        // used again.
        refreshFwiCount(true);

        // Add velocity
        if (acquisition == AcquisitionMode.Linear)
        {
          // The three numbers 3000, 700 and 6000 are passed to NumberParser.parse with the
          // velocity field.
          double v1 = NumberParser.parse(velocityField, 3000.0, 700.0, 6000.0);
          // The second velocity's numbers are derived from v1; for v1 = 3000 they are 6000, 3300
          // and 24000.
          double v2 = NumberParser.parse(maxVelocityField, v1 * 2.0, v1 * 1.10,
                                         v1 * 8.0);
          fwiModel.setVelocity(v1, v2);
        }

        // Write problem
        fwiModel.setName(name);
        // The model is registered before accepted is set, and dispose then closes the dialog and
        // releases the blocked showDialog call.
        AppContext.getInstance().addFwiModel(fwiModel);
        accepted = true;
        dispose();
      }

      // Build eikonal
      if (problem == ProblemType.Eikonal3D)
      {
        // Build 3D solver
        int memory = refreshEikonalCount(false);
        // Uses the same 500 threshold and confirmation as the FWI branch, but sizes eikonalModel.
        if (memory > 500)
        {
          String text = strings[55] + Integer.toString(memory) + strings[56] +
                        strings[54];
          if (JOptionPane.showConfirmDialog(null, text, "",
                                            JOptionPane.YES_NO_OPTION) !=
              JOptionPane.YES_OPTION)
          {
            return;
          }
        }
        // Rebuilds eikonalModel populated before the velocity and pick settings are applied to it.
        refreshEikonalCount(true);

        // Add velocity
        if (acquisition == AcquisitionMode.Linear)
        {
          double v1 = NumberParser.parse(velocityField, 3000.0, 700.0, 6000.0);
          double v2 = NumberParser.parse(maxVelocityField, v1 * 2.0, v1 * 1.10,
                                         v1 * 8.0);
          eikonalModel.setVelocity(v1, v2);
        }

        // Add picks
        if (acquisition == AcquisitionMode.InteractivePicks)
        {
          // The selected index of the pick slider is passed on unchanged as the pick mode.
          int mode = pickSlider.getSelectedIndex();
          eikonalModel.setPickMode(mode);
        }

        // Write problem
        eikonalModel.setName(name);
        AppContext.getInstance().addEikonalModel(eikonalModel);
        accepted = true;
        dispose();
      }

      // Build layered
      if(problem == ProblemType.Layered)
      {
        // Build layered solver
        LayeredSolver solver = buildLayeredModel();
        // Re-runs the pick-set check at submit time and attaches its result to the solver.
        Config pickSet = buildPickSet();
        solver.setPickSet(pickSet);

        // Save solver
        AppContext.getInstance().addLayeredModel(solver);
        solver.setName(name);
        accepted = true;
        dispose();
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  /**
   * Checks required settings
   */
  protected boolean hasRequiredSetting(DataTable settings)
  {
    try
    {
      // Returns true only when the table contains both strings[11] and strings[12].
      if (!settings.contains(strings[11]))
      {
        return false;
      }

      if (settings.contains(strings[12]))
      {
        return true;
      }

      return false;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return false;
  }

  /**
   * Verifies the settings required for smoothing
   */
  protected boolean checkSettings()
  {
    try
    {
      // Get tables
      AppContext app = AppContext.getInstance();
      // Both the current and the prior settings must pass; the prior table is only checked if the
      // current one passes.
      DataTable current = app.getCurrentSettings();
      DataTable prior = app.getPriorSettings();

      // Check current map
      if (!hasRequiredSetting(current))
      {
        return false;
      }

      // Check prior map
      return hasRequiredSetting(prior);
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return false;
  }

  /**
   * Returns the memory size of an eikonal model
   */
  protected int refreshEikonalCount(boolean populate)
  {
    try
    {
      // Get stats
      double angle = Math.PI * NumberParser.parse(angleField,
                                                  0.0,
                                                  -360.00,
                                                  360.0) / 180.00;
      // The grid spacing fields are parsed first, because the ratio field's numbers depend on
      // lineDistance.
      double pointDistance = NumberParser.parse(sampleField, 50.0, 5.0, 1000.0);
      double lineDistance = NumberParser.parse(sizeField, 50.0, 1.0, 1000.0);
      // For lineDistance 50 the numbers passed are 250, 150 and 5000; the result is handed to
      // DataSeries2 as numberLines.
      double numberLines = NumberParser.parse(ratioField,
                                              lineDistance * 5.0,
                                              lineDistance * 3.0,
                                              lineDistance * 100.0);

      // Filtering
      boolean smooth = smoothCheck.isSelected();
      double waterVel = NumberParser.parse(waterVelocityField,
                                           1500.0,
                                           1400.0,
                                           6000.0);
      // Smoothing is only kept if checkSettings passes; otherwise the user is told, and this build
      // goes ahead unsmoothed.
      if (smooth)
      {
        if (!checkSettings())
        {
          smooth = false;
          JOptionPane.showMessageDialog(null, strings[0], "",
                                        JOptionPane.ERROR_MESSAGE);
        }
      }

      // Create solver
      eikonalModel = new DataSeries2(angle,
                                    numberLines,
                                    pointDistance,
                                    lineDistance,
                                    populate,
                                    smooth,
                                    waterVel);
      // The grid dimensions are read back from the new model, not computed here.
      nxLabel.setText(Integer.toString(eikonalModel.getNx()));
      nyLabel.setText(Integer.toString(eikonalModel.getNy()));
      nzLabel.setText(Integer.toString(eikonalModel.getNz()));

      // Compute memory
      int memory = 1 + (int) (13.2 * ((double) eikonalModel.getNx() *
                                      eikonalModel.getNy() *
                                      eikonalModel.getNz()) * 1.0e-6);
      // The value is 1 plus the truncated 13.2 * nx * ny * nz * 1e-6; for a 100 x 100 x 100 grid,
      // 13.2 truncates to 13, giving 14.
      memoryLabel.setText(Integer.toString(memory));
      // Uses the same threshold of 500 that makes submit ask for confirmation.
      if (memory > 500)
      {
        memoryLabel.setForeground(Color.red);
      }
      else
      {
        memoryLabel.setForeground(Color.black);
      }
      // On any exception 0 is returned instead, which keeps submit below the confirmation
      // threshold.
      return memory;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return 0;
  }

  /**
   * Returns the memory size of an FWI model
   */
  protected int refreshFwiCount(boolean populate)
  {
    // Mirrors refreshEikonalCount field for field but stores the result in fwiModel; both write to
    // the same four statistics labels.
    try
    {
      // Get stats
      double angle = Math.PI * NumberParser.parse(angleField,
                                                  0.0,
                                                  -360.00,
                                                  360.0) / 180.00;
      double pointDistance = NumberParser.parse(sampleField, 50.0, 5.0, 1000.0);
      double lineDistance = NumberParser.parse(sizeField, 50.0, 1.0, 1000.0);
      double numberLines = NumberParser.parse(ratioField,
                                              lineDistance * 5.0,
                                              lineDistance * 3.0,
                                              lineDistance * 100.0);

      // Filtering
      boolean smooth = smoothCheck.isSelected();
      double waterVel = NumberParser.parse(waterVelocityField,
                                           1500.0,
                                           1400.0,
                                           6000.0);
      if (smooth)
      {
        if (!checkSettings())
        {
          smooth = false;
          JOptionPane.showMessageDialog(null, strings[0], "",
                                        JOptionPane.ERROR_MESSAGE);
        }
      }

      // Create solver
      fwiModel = new DataSeries2(angle,
                                 numberLines,
                                 pointDistance,
                                 lineDistance,
                                 populate,
                                 smooth,
                                 waterVel);
      nxLabel.setText(Integer.toString(fwiModel.getNx()));
      nyLabel.setText(Integer.toString(fwiModel.getNy()));
      nzLabel.setText(Integer.toString(fwiModel.getNz()));

      // Compute memory
      int memory = 1 + (int) (13.2 * ((double) fwiModel.getNx() *
                                      fwiModel.getNy() *
                                      fwiModel.getNz()) * 1.0e-6);
      memoryLabel.setText(Integer.toString(memory));
      if (memory > 500)
      {
        memoryLabel.setForeground(Color.red);
      }
      else
      {
        memoryLabel.setForeground(Color.black);
      }
      return memory;
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
    return 0;
  }


  /**
   * Refreshes the map
   */
  protected void refreshPlot()
  {
    try
    {
      // Get map
      MapView map = options.getMap();
      try
      {
        // Clear layers
        map.clearLayers();
        // Curves are created only on the first call and reused afterwards; clearLayers removes
        // them each time, and they are added again below.
        if (sourceCurve == null)
        {
          // Add data points
          sourceCurve = createCurve(strings[4],
                                    strings[2], strings[1]);
          receiverCurve = createCurve(strings[3],
                                      strings[2], strings[1]);
        }
      }
      catch (Exception e)
      {
        // Failures are rethrown to the outer handler, which logs them, so the remaining layers and
        // the redraw are skipped.
        throw e;
      }

      // Add model
      try
      {
        if (problem == ProblemType.Layered)
        {
          LayeredSolver layered = buildLayeredModel();
          // The Layered preview is a freshly built LayeredSolver added directly as a layer.
          map.addLayer(layered, 1000);
        }
      }
      catch (Exception e)
      {
        throw e;
      }

      // Add model
      try
      {
        if (problem == ProblemType.FWI3D)
        {
          // The preview is rebuilt unpopulated from the current fields before its map layer is
          // taken.
          refreshFwiCount(false);
          MapLayer eLayer = fwiModel.getMapLayer();
          map.addLayer(eLayer, -9999);
        }
      }
      catch (Exception e)
      {
        throw e;
      }

      // Add model
      try
      {
        if (problem == ProblemType.Eikonal3D)
        {
          refreshEikonalCount(false);
          MapLayer eLayer = eikonalModel.getMapLayer();
          map.addLayer(eLayer, -9999);
        }
      }
      catch (Exception e)
      {
        throw e;
      }

      // Add layers
      map.addLayer(sourceCurve, -9999);
      // Source and receiver points are added after the model layer on every redraw.
      map.addLayer(receiverCurve, -9999);

      // Refresh map
      map.getSettings().setBasemap(BasemapType.Basemap);
      // Zooming to the layers after they are added keeps the whole preview and all points in view.
      map.zoomToLayers();
      map.updateLegend();
      map.redraw();

      // Add angle picker
      picker.active = false;
      // The picker is re-added inactive after each redraw, because the layers were cleared at the
      // start.
      map.addTool(picker);
    }
    catch(Exception e)
    {
      ErrorLog.log(e);
    }
  }

  /**
   * Handles chooser and picker changes
   */
  public void onValueChanged(Object sender, Object parameters)
  {
    try
    {
      // Rebuild master list
      if (sender == modelChooser)
      {
        // A new chooser selection only rechecks the pick set; the map is not redrawn.
        buildPickSet();
        return;
      }

      // Set angle
      if (sender == picker)
      {
        // Radians from the picker become degrees for the field, so PI/4 shows as 45.0; refreshPlot
        // then rebuilds the preview from that text.
        double degrees = picker.angle * 180.0 / Math.PI;
        angleField.setText(Double.toString(degrees));
        refreshPlot();
        return;
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  /**
   * Parses button events
   * @param event the button event
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // Refresh
      if (event.getSource() == angleField)
      {
        // Enter in any of the five grid or angle fields rebuilds the preview and redraws the map.
        refreshPlot();
        return;
      }

      if (event.getSource() == frequencyField)
      {
        refreshPlot();
        return;
      }

      if (event.getSource() == ratioField)
      {
        refreshPlot();
        return;
      }

      if (event.getSource() == sizeField)
      {
        refreshPlot();
        return;
      }

      if (event.getSource() == sampleField)
      {
        refreshPlot();
        return;
      }

      // Cancel
      if (event.getSource() == cancelButton)
      {
        // Cancel disposes without setting accepted, so the caller sees false.
        dispose();
        return;
      }

      // Submit
      if (event.getSource() == okButton)
      {
        // submit decides whether the dialog closes; a failed validation keeps it open.
        submit();
        return;
      }
    }
    catch (Exception e)
    {
      ErrorLog.log(e);
    }
  }

  /**
   * All UI text, error messages, settings keys and query templates are looked up by fixed index in
   * this table.
   */
  private static final String[] strings;

  /**
   * Runs once when the class loads, before any field initializer or constructor uses the table.
   */
  static
  {
    // Encoded literals, decoded once when the class loads
    String[] encoded = {"WDg4NBwFB25hHEg0DVQJHjkGEThBGA5nUEYPKhsNBCsRGUUTQgA2ClAeHzVLAScZBzgQHksvH0M3TAIEBgsPODkLLiczNW0LETUQD01xUB9OOQo0GEYIN0sFRWs+ASENUCsIJTpWGCMIAAoNR3ZOEl0KQyVNWg==",
        "WDg4NBwFB25hHEg0DVQJHjkGEThBGA5nUEYPKhsNBCsRGUUTQgA2ClAeHzVLAScZBzgQHkshCiY7FiRYLy83GS4WaBYPIUhXVTU6SSlVAQILHCZSAxcwURgiWjgrERxBCW8sCRheLQw2CkYP",
        "XylURGxaSixFQiE=",
        "DTMhBEM3CQ5aSVtTBjAFFE8=",
        "WR8yDRgTZScIBjUuVgsyPlw1EyUaTVpQTQ8HDy0eQw==",
        "RhYQAAwvEg9MMxUVIw4cHUEvXk8=",
        "WQU/BxohfgpBBi8aVCgqDAxEPA4bGT1USCYpZgsLSC5MAzFNTBlTBh9JGEByS0xUVyIYBhglGBMxUUhEKQcsIUM1FwhXHBAmVVEPRQ==",
        "Eg4HNRViEkIUIF8=",
        "BQwsORwFIUECZzRMUkwHC0tdXg==",
        "BQwmGhpl",
        "BQwsORwFKEwAPSZWARlLJU5MYAw/CWk+EUUUQlckGkdfRQ==",
        "FxN+dwJCHkM3CQ5aSVtTBjAFFCM=",
        "HRMyFUM1HgNCdihLFxMULU4nNQ4GHxgXHAQvXAhHP1YFC3dFK14eLDUGGxA3OQ==",
        "HRMyFUM1HgNCdihLFxMULU4nNQ4GHxgXHAQvXAhHP1YFC3dFK14eLDUGGxA3OQ==",
        "BQwguTBk",
        "FDMbFRBuaTU=",
        "WCACNSUByfDS/GgCIBPISN6KHLpbE0dJXUwdTUhXOxYpITD/F0xo6uPA",
        "GRYhKQkhOUYONUsEQDUdSllD/fzs/g==",
        "DBwvHQRX+fG03wQnH1UCGiILTUxdSChCPxMDSw==",
        "WR8yDRgTZScIBjUuVgsBK0I7DzUKHhkUZyALNxISfhcTRz1YDAVCCjJCFxhoT0xST1AdGy89DR47",
        "XBU6ARhA",
        "WR8yDRgTZScIBjUuVgsyPlw1EyUaTVpQTT8/THoZFxVMITAdHxdPES8wWygyCQ5lKCk7AycTaxZYLRk+CxJEODoaEEwPYQ==",
        "HgEgCxpM",
        "XghRNB0ERl8hRQs+RkAhOgF2AwQSDSMFDwY5SwtXEA==",
        "WR8yDRgTZScIBjUuVgsyPlw1EyUaNkBJaTANMRoEIDdBBgxuUTFTFhYfN0cnECUEEBEHax9gChsfZykDACY3RS8IC14BEkEIdj0YNk8oO2UxNQtLJhM3HBwlFCMFBDAzOUcCdlcsSEQ5KCIRACpKKwtMDQZZBSxIHx4VDgssHkFIAyU8GgsLX0crKQkLEiUsNUMYTTwrLn4AAAgZDWVYHSt4HxEEKmsaU0Y1Mg==",
        "WR8yDRgTZScIBjUuVgs/P04hETUHNUBfUTANMRoEIDdBBgxuUTFTFhYfN0cnECUEEBEHax9gChsfZykDACY3RS8IC14BEkEIdj0YNk8oO2UxNQtLJhM3HBwlEiMBDCMhegxNBDInKQ8UAFxyLw8YDBwiZEdiICQsfRYEWEpHKlNYJhVXckiYDNKxX0ZrakhlFhUcGFoHWkc4Uxs1X2EHETI2IwhLS1clEgABfAobESwKagcgJwkvSQ==",
        "FAA6Ag9UdCYGADIXSjUdF14gGx0CEFJFEwElSm4kIVNGKyUfAzNER0BYOThbEG8q",
        "WR8yDRgTZScHBi0uXB8OPk4nBjwMFk5cSikhQhoHTycPWR96UgxYGxQwEBhCdihTFwY1EwIvBA==",
        "FSBdWxwaBGMGHDkCWDAWBzMyIRM/LTEXUBU4IC07ORw1OUU+OD1RFA==",
        "FSBXAC8EBWMBChUGKxcSCDcDPSlRURJOUnUzKw==",
        "FSBdWy4QCWMQHjwQKCwSGycsKDUHBx9KXX99MxMoIA==",
        "HRMyFUM1HgNCdihLFxMULU4nNQ4GHxgXHAQvXAhHP1YFC3dFK14eLDUGGxA3OT5BJTUFfgccdi8HDiczOV0mOAETUX0fNXI5ACcZVQ==",
        "NRBpIAQYGQcWDTYRKVh3NRhNBRMgByEeNDQ6EE9cDx8wCggsbnM1CBEBLyAXJ3pTJCUGJjUuGwc7AA==",
        "HRMyFUM1HgNCdihLFxMULU4nNQ4GHxgXHAQvXAhHP1YFC3dFK14eLDUGGxA3OSZAGDJJHzYvUjkWVQ==",
        "NRBjNAYQXAVFDxwGMEM4HT8bIncwAh8wBAgKJiMqMhtIC0lBJQk4HQMOfhYUYAg2CVgAB2YCXR4O",
        "NRBxMxYRUUkEHzw5RQkFKk42FCofIRsOAh0OVCQ+MRtKH20HU1MVWmIIFA==",
        "NRBqOTUuHRZKC1pKAj8rNUM4FQwZGj0HFRIHGhAsXDxRCA==",
        "WR8yDRgTZScHBi0uXB8eOU8nETwIFh5gXw4hPToXCQU4GVZYM1U+DWZHFClPMTsoQwQxMS4xARUJFwYuHw==",
        "FRYpHVx9DBFBZTwRBHU9JR8qCVM6G0UXJxYjCmAUUzsnGlw6Mjg9MB0FJDQyXlk4Jw==",
        "EAYsGCJN",
        "BQwwAz1W",
        "VRMhASwQG2MJCzxTKxwcJzkGGjweJAMpWh4hPRxQICoYJGNNfGcjPz8kNCEmHgYRAD1GGzIOLxt7LSgjLlMMLS0RUQ==",
        "AA0+XT9RAxZfDg16V38acihMCQ0yHxgpPh9ILyIUFigCFh4OLHRQIFM6EVlKYCMqE0VuLAEbDhMVBzFQTQ==",
        "FRYpHVxrDBFfKwAIBHM6IQsZLBNSI1IVMTElL0wuOVBLHAwICC4kEkgGNg==",
        "NQ8hEwQQXCMWHjkRYlkdGjRFJRdHNyghVDMQVg==",
        "Hw05HT5cJgoROiZnXT0aIRAMUCY9Kh4WNDAsVDtfLxEbCQo+PRMGNg8yFi4QLiw5W352TSA0BEpLc1lV",
        "FQwjUFc6SkNCAVc=",
        "ARdqWQ9XEFlFARFjVwEFFzNNExUFBjxEBAcpH2ZwLBJaOEs+D1sNEgYNMX8CAEFuUnE8EV8xFDU=",
        "ARdqWQ9XEFlFARFjVwEFFzNNExUFBjxEBAcpH2Z8Lz5NAAwcClhWCwsNHyxBAFdPBxUyXAcxHg==",
        "ARdqWQ9XEFlFARFjVwEFFzNNExUFBjxEBAcpH2Z0LjEEAzsdShQOVg8/JDJOB2pMBxYPPDZMPjkrTw==",
        "UDUFMT5YFkNNIBwABgkuWU5jB1wdSmslS18QJgAIBgxlBTRRHUIfESslMAovNx16Fi8XMSQ9HDhkWh9XNhw=",
        "FSBzIQZa",
        "HRMkeTBrEglt",
        "Hw1zMwYbVBYEDisUEh8RURU5DwMJNBYgJBVmAw9KJDQ0BHQkBwwzBE8YMAJtcT5oUDwVeQEyQF1yUzZJBFx9AQ==",
        "EAMwHT1B",
        "VB8kCRZbe38pTw4KURpNLSoOYE5RNRoJEEciMgBkeBJeGEkLKkpsUV4UN1cWDl0iJg==",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""};
    // Each decoded entry keeps the index of its encoded source.
    strings = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      strings[index] = decode(encoded[index]);
    }
  }

  /**
   * Decodes a literal by XOR with a repeating five-value key
   */
  private static String decode(String value)
  {
    // Each character is XORed with a key chosen by its position modulo 5, so applying decode twice
    // gives back the input.
    char[] chars = value.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      // For example, position 7 gives 7 % 5 = 2 and so uses the key 46.
      switch (index % 5)
      {
        case 0:
          key = 28;
          break;
        case 1:
          key = 84;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 30;
          break;
        default:
          key = 116;
          break;
      }
      // All five keys are below 128, so only the low seven bits of each character change.
      chars[index] = (char) (chars[index] ^ key);
    }
    // intern returns the canonical String instance for the decoded text.
    return new String(chars).intern();
  }

}
