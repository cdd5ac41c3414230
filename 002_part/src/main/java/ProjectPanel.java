/*
 * Builds a horizontal split panel around one loaded project. The left tabs hold a recent-file
 * selector, action buttons, the project tree with a map view below it, and layer-count options;
 * the right tabs hold a second map view and the multi-layer result charts. Opening a project,
 * whether through the recent list, the import dialog or the name picker, goes through setProject,
 * which swaps the tree model and both map views. Moving the tool on the upper map profiles one
 * visible layer per change, while editing an elevation or velocity tree item recomputes every
 * layer. Most methods catch any exception and log it through ErrorLog, returning null where a
 * component is expected.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

public class ProjectPanel extends JSplitPane
	 implements DisplayOptions,
			  ActionListener,
			  Described,
			  ValueListener,
			  ItemListener,
			  ChangeListener,
			  MouseListener,
			  ProjectListener {
	
	/**
	 * Display texts looked up by position, filled once by the static block below, so every index
	 * used elsewhere must stay within its 59 entries.
	 */
	private static final String[] strings;
	
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		// Each entry is decoded at class load, before any instance field initializer such as the
		// radio button labels reads from strings.
		for (int index = 0; index < encoded.length; index++)
			strings[index] = decode(encoded[index]);
	}
	
	// Texts are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 42;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}
	
	/**
	 * The Described methods return fixed texts from the table, and isDefault always reports that
	 * this panel is not the default.
	 */
	@Override
	public String getTitle() {
		return strings[33];
	}
	
	@Override
	public String getDescription() {
		return strings[32];
	}
	
	@Override
	public String getCategory() {

		return strings[24];
	}

	@Override
	public boolean isDefault() {
		return false;
	}
	
	/**
	 * Number of entries offered in pageCombo, labelled from 1 up to this count.
	 */
	protected int pageCount = 4;
	/**
	 * Index of the layer that the next stepSimulation call profiles; it is reset to 0 whenever the
	 * page count changes.
	 */
	protected int currentIndex = 0;
	
	/**
	 * Opens a non-modal info dialog with the application's info content; any failure is logged
	 * here, so the declared exception never leaves this method.
	 */
	protected void showInfo() throws Exception {
		try {
			new InfoDialog(null, strings[30],
					AppContext.getInstance().getInfoContent(), false);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	/**
	 * The solver and wizard are created together on the first runAnalysis call and reused until
	 * setProject clears dialog.
	 */
	SeepageProfile solver;
	WizardDialog dialog;
	
	protected ChartPanel2 chartA;
	protected ChartPanel2 chartB;
	
	protected JTree tree;
	
	/**
	 * The right pane is built before the left one, so resultSet already refers to the four-layer
	 * panel shown in the right tabs when the visible count is set at the end. Registering on the
	 * event bus lets the save action's ProjectPolygonModified post reach onEvent.
	 */
	public ProjectPanel() {
		super(JSplitPane.HORIZONTAL_SPLIT);
		try {
			
			this.setRightComponent(buildRightPane());
			this.setLeftComponent(buildLeftPane());
			
			EventBus.getInstance().register(this);
			// reloadRecent fills the selector with loading held true so no load fires;
			// loadRecentProject then opens whatever name the selector ends up showing.
			reloadRecent();
			loadRecentProject();
			
			// pageCombo is set to index 2 before its listener is added, so the first count is
			// applied here explicitly: index 2 gives 3 visible layers.
			this.resultSet.setVisibleCount(this.pageCombo.getSelectedIndex() + 1);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Does nothing when the selector holds no name or a zero-length one; otherwise opens that file
	 * as the current project.
	 */
	protected void loadRecentProject() {
		try {
			String fileName = this.recentFiles.getValue();
			if (fileName == null)
				return;
			if (fileName.length() < 1)
				return;
			ColorFlag p = new ColorFlag(fileName);
			setProject(p);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Shown under the tree; it carries the settings tool that drives stepSimulation.
	 */
	protected NearestVertexPanel upperView = new NearestVertexPanel(true, false);
	
	/**
	 * Shown in the right tabs.
	 */
	protected NearestVertexPanel lowerView = new NearestVertexPanel(false, true);
	
	/**
	 * Map tool whose start and end points feed stepSimulation; its changes arrive through
	 * onValueChanged.
	 */
	protected AnglePicker settings = new AnglePicker();

	/**
	 * Replaced by a four-layer panel in buildRightPane; its layers and panes lists are read by the
	 * same index, one chart per layer.
	 */
	protected MultiLayerPanel resultSet = new MultiLayerPanel(3);

	ColorFlag project;
	HierarchyTreeModel treeModel;
	
	protected JButton importButton;
	protected SelectorCombo recentFiles = new SelectorCombo();

	/**
	 * True while the recent-file selector is filled or set from code, so onValueChanged ignores
	 * those changes.
	 */
	protected boolean loading = true;

	JScrollPane treeScroll;
	
	JButton infoButton;
	JButton computeButton;
	JButton runButton;
	JButton saveButton;
	protected JButton applyButton;
	protected ButtonGroup axisGroup = new ButtonGroup();
	protected JRadioButton radioX = new JRadioButton(strings[53]);
	protected JRadioButton radioY = new JRadioButton(strings[45]);
	protected JRadioButton radioZ = new JRadioButton(strings[56]);
	
	protected JLabel statusLabel = new JLabel(" ");
	
	protected JTextField nameField = new JTextField(strings[48]);
	
	protected JTextField lengthField = new JTextField(strings[46]);
	protected JTextField widthField = new JTextField(strings[50]);
	protected JTextField heightField = new JTextField(strings[47]);
	
	protected JTextField minXField = new JTextField(strings[52]); 
	protected JTextField minYField = new JTextField(strings[55]); 
	protected JCheckBox autoCheck = new JCheckBox(strings[54]);
	
	protected JCheckBox fixedCheck = new JCheckBox(strings[58]);
	protected JTextField valueField = new JTextField("");
	

	protected JCheckBox rangeCheck = new JCheckBox(strings[44]);
	protected JTextField rangeField = new JTextField(strings[49]);
	
	
	protected JRadioButton modeRadioA = new JRadioButton(strings[43]);
	protected JRadioButton modeRadioB = new JRadioButton(strings[42]);
	protected ButtonGroup modeGroup = new ButtonGroup();
	
	protected JTextField scaleField = new JTextField(strings[57]); 
	
	


	@Override
	public void stateChanged(ChangeEvent e) {
		
	}

	/**
	 * Passes the first n+1 layers to the upper map, where n is the combo index; index 1 passes
	 * layers 0 and 1.
	 */
	protected void updateSelection() {
		try {
			ArrayList<LayerInfo> list = new ArrayList<>();
			int n = this.pageCombo.getSelectedIndex(); 
			for (int i = 0; i <= n; i++) {
				LayerInfo info = this.resultSet.layers.get(i);
				list.add(info);
			}
			this.upperView.setSelectedLayers(list);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Only pageCombo changes are handled: the step cycle restarts at layer 0 and the visible count
	 * becomes index+1. A JComboBox fires one event for the deselected item and one for the
	 * selected, so this runs twice per change with the same result.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		try {
			if (e.getSource() != this.pageCombo)
				return;
			this.currentIndex = 0;
			this.resultSet.setVisibleCount(this.pageCombo.getSelectedIndex() + 1);
			this.updateSelection();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Returns null when the context lookup fails.
	 */
	protected DataProcessor getPreferences() {
		try {
			return AppContext.getInstance().getDataProcessor();
		} catch (Exception ex) {
			ErrorLog.log(ex);
			return null;
		}
	}
	
	/**
	 * ProjectPolygonModified, posted by the save action, makes both maps rebuild their drawing.
	 */
	public void onEvent(EventType eventType, Object source, Object args) {
		try {
			if (eventType == EventType.ProjectPolygonModified) {
				this.upperView.updateMap();
				this.lowerView.updateMap();
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Import returns early; the other sources are distinct components, so at most one branch runs
	 * per event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (this.importButton == e.getSource()) {
				this.importProject();
				return;
			}
			if (e.getSource() == this.infoButton)
				this.showInfo();
			if (e.getSource() == this.computeButton)
				this.runAnalysis();
			// Save commits the document, refreshes the context, then notifies bus listeners, this
			// panel included, that polygons changed.
			if (e.getSource() == this.saveButton) {
				AppContext.getInstance().getDocument().commit();
				AppContext.getInstance().update();
				EventBus.post(EventType.ProjectPolygonModified, this, null);
			}
			if (e.getSource() == this.showAllCheck)
				this.resultSet.setAllEnabled(showAllCheck.isSelected());
			// Edits the project's name and description; nothing changes unless the dialog is
			// confirmed.
			if (e.getSource() == runButton) {
				ProjectEditDialog d = new ProjectEditDialog(this.project);
				d.display();
				if (d.getConfirmed()) {
					String sn = d.getEnteredName();
					String sd = d.getEnteredDescription();
					this.project.setNames(sn, sd);
				}
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	protected JComponent buildLeftPane() {
		try {
			JTabbedPane top = new JTabbedPane();
			
			top.addTab(strings[31], buildTreePanel());
			top.addTab(strings[22], buildOptionsPanel());

			return top;
			
		} catch (Exception ex) {
			ErrorLog.log(ex);
			return null;
		}
	}
	
	protected JComponent buildRightPane() {
		try {
			JTabbedPane top = new JTabbedPane();
			
			top.addTab(strings[23], this.lowerView);
			this.lowerView.mapView.getCanvas().resetView();
			// Replaces the three-layer panel from the field initializer, so resultSet holds four
			// layers, matching the four pageCombo choices.
			this.resultSet = new MultiLayerPanel(4);
			
			top.addTab(strings[22], this.resultSet);

			return top;
			
		} catch (Exception ex) {
			ErrorLog.log(ex);
			return null;
		}
	}
	
	/**
	 * Pairs each axis radio with a size field that is enabled only while its radio is selected;
	 * since radioX starts selected, only heightField starts enabled. The enabled states are set
	 * once, while the panel is built.
	 */
	protected JComponent buildSettingsPanel() {
		try {
			GridPanel it = GridPanel.vertical(0, null);
			
			this.axisGroup.add(this.radioX);
			this.axisGroup.add(this.radioY);
			this.axisGroup.add(this.radioZ); 
			
			this.radioX.setSelected(true);
			
			this.radioX.addActionListener(this);
			this.radioY.addActionListener(this);
			this.radioZ.addActionListener(this);
			
			FormLayout form = it.addForm(3, strings[13], 0);
			int rp = 0;
			
			form.addRow(rp++, this.radioX, this.heightField);
			form.addRow(rp++, this.radioY, this.lengthField);
			form.addRow(rp++, this.radioZ, this.widthField);
			
			this.heightField.setEnabled(radioX.isSelected());
			this.lengthField.setEnabled(radioY.isSelected());
			this.widthField.setEnabled(radioZ.isSelected());
			
			
			form = it.addForm(0, strings[19], 0);
			rp = 0;
			
			form.addRow(rp++, new JLabel(strings[7]), this.minXField);
			form.addRow(rp++, new JLabel(strings[16]), this.minYField);
			
			String modeLabel = strings[21];
			GridPanel mode = it.addGroup(0, strings[17], 0);
			mode.addItem(new JLabel(modeLabel, SwingConstants.CENTER), 0);
			mode.addItem(this.fixedCheck, 0);
			this.fixedCheck.setSelected(true);
			mode.addLabeled(new JLabel(strings[14]), 0, this.valueField, 10);
			
			
			modeLabel = strings[18];
			mode = it.addGroup(0, strings[17], 0);
			mode.addItem(new JLabel(modeLabel, SwingConstants.CENTER), 0);
			mode.addItem(this.rangeCheck, 0);
			this.rangeCheck.setSelected(false);
			mode.addLabeled(new JLabel(strings[20]), 0, this.rangeField, 10);
			
			it.addLabeled(new JLabel(strings[12]), 0, this.nameField, 10);
			it.addItem(this.autoCheck, 0);
			
			this.applyButton = it.addButton(strings[15], this, 0);
			
			it.addItem(statusLabel, 0);
			it.addFiller(10);
			
			return it;
			
		} catch (Exception ex) {
			ErrorLog.log(ex);
			return null;
		}
	}

	/**
	 * Fills pageCombo with pageCount labels and selects the third before adding the listener, so
	 * building the panel fires no itemStateChanged to this panel. modeRadioB starts selected, so
	 * profiling starts out passing true for the mode flag.
	 */
	protected JComponent buildOptionsPanel() {
		try {
			JPanel parent = new JPanel();
			parent.setLayout(new BorderLayout());
			
			
			GridPanel it = new GridPanel(Orientation.Vertical, 3, null);
			
			for (int i = 1; i <= this.pageCount; i++) {
				String label = Integer.toString(i) + strings[27];
				this.pageCombo.addItem(label);
			}
			this.pageCombo.setSelectedIndex(2);
			this.pageCombo.addItemListener(this);

			it.addItem(this.pageCombo, 0);
			it.addItem(this.showAllCheck, 0);
			this.showAllCheck.setSelected(true);
			this.showAllCheck.addActionListener(this);

			FormLayout form = it.addForm(3, strings[28], 0);
			int rp = 0;
			
			form.addRow(rp++, this.modeRadioA, this.modeRadioB);
			form.addRow(rp++, new JLabel(strings[29]), this.scaleField);
			
			this.modeGroup.add(this.modeRadioA);
			this.modeGroup.add(this.modeRadioB);
			this.modeRadioB.setSelected(true);
			
			LayoutUtil.arrange(it, -2, null, true);

			parent.add(it, strings[26]); 
			return parent;
			
		} catch (Exception ex) {
			ErrorLog.log(ex);
			return null;
		}
	}
	
	
	protected JComboBox<String> pageCombo = new JComboBox<>();
	protected JCheckBox showAllCheck = new JCheckBox(strings[51]);


	/**
	 * The tree starts on a model over an empty project so it can be shown before any project
	 * loads; setProject later swaps in a model for the real one. The upper map gets the settings
	 * tool, and this panel listens to that tool, which is what drives stepSimulation.
	 */
	protected JComponent buildTreePanel() {
		try {
			JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			
			GridPanel it = GridPanel.vertical(0, null);
			GridPanel rp = it.addSection(0, strings[37], 0);
			rp.addItem(this.recentFiles, 10);
			this.recentFiles.getNotifier().addListener(this);
			
			this.importButton = rp.addButton(strings[34], this, 0);
			
			rp = GridPanel.horizontal(0, null);
			
			this.infoButton = rp.addButton(strings[36], this, 1);
			this.computeButton = rp.addButton(strings[35], this, 1);
			this.runButton = rp.addButton(strings[41], this, 1);
			this.saveButton = rp.addButton(strings[39], this, 0);
			
			it.addItem(rp, 0);
			
			JLabel label = new JLabel(strings[40], SwingConstants.LEFT);
			label.setForeground(Color.blue);
			label.setBorder(BorderFactory.createRaisedBevelBorder());
			it.addItem(label, 0);
			
			label = new JLabel(strings[38], SwingConstants.LEFT);
			label.setForeground(Color.blue);
			label.setBorder(BorderFactory.createRaisedBevelBorder());
			it.addItem(label, 0);
			
			ColorFlag empty = new ColorFlag();
			HierarchyTreeModel model = new HierarchyTreeModel(empty);
			this.tree = new JTree();
			this.tree.setModel(model);
			this.tree.addMouseListener(this);
			
			this.treeScroll = new JScrollPane(this.tree);
			
			it.addItem(this.treeScroll, 10);
			
			split.setTopComponent(it);
			split.setBottomComponent(this.upperView);
			
			split.setOneTouchExpandable(true);
			split.setDividerLocation(0.5);
			
			this.upperView.mapView.getCanvas().resetView();
			this.upperView.mapView.getCanvas().setTool(this.settings);
			this.settings.addListener(this);
			return split;
				
		} catch (Exception ex) {
			ErrorLog.log(ex);
			return null;
		}
	}
	
	/**
	 * Holds loading true while the selector is refilled from ColorFlag.listRecent, so its change
	 * notifications do not reopen a project.
	 */
	protected void reloadRecent() {
		try {
			this.loading = true;
			ArrayList<String> recent = ColorFlag.listRecent();
			this.recentFiles.setItems(recent);
			this.loading = false;
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Shows the name picker, then reads the name left in the Application's selection field and
	 * opens it only if ColorFlag reports that the file exists.
	 */
	void openLastProject() {
		try {
			new NamePickerDialog(null, strings[25]);
			String fileName = Application.getInstance().selection;
			if (ColorFlag.exists(fileName)) {
				ColorFlag p = new ColorFlag(fileName);
				this.setProject(p);
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	
	/**
	 * Ignores the project already shown. Otherwise it releases the old one, drops the cached
	 * wizard so runAnalysis builds a new one for this project, and rebuilds the tree model. This
	 * panel becomes a listener of the new project, whose refreshTree calls then re-expand the
	 * tree.
	 */
	protected void setProject(ColorFlag p) {
		try {
			if (p == this.project)
				return;
			if (this.project != null)
				this.project.release();
			this.project = p;
			this.dialog = null;
			this.treeModel = new HierarchyTreeModel(this.project);
			this.project.addListener(this);
			
			this.tree.setModel(this.treeModel);
			this.upperView.setProject(p);
			this.lowerView.setProject(p);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Recomputes every layer from its own stored start and end points, unlike stepSimulation,
	 * which profiles one layer from the tool's points. The mode radio and scale field apply to all
	 * layers alike.
	 */
	protected void updateResults() {
		try {
			int count = this.resultSet.layers.size();
			// Uses the same parse arguments as stepSimulation, so both paths read the scale field
			// alike.
			double scale = NumberParser.parse(this.scaleField, 100.0, 1.0, 10000.0);
			for (int i = 0; i < count; i++) {
				LayerInfo s = this.resultSet.layers.get(i);
				project.profile(s, s.startX, s.startY, s.endX, s.endY, this.modeRadioB.isSelected(), scale);
				ChartPanel2 p = this.resultSet.panes.get(i);
				p.getChart().refresh();
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Profiles one layer per call and then advances, cycling over the visible layers: with combo
	 * index 2 the calls hit layers 0, 1, 2, 0 and so on.
	 */
	protected void stepSimulation() {
		try {
			if (this.currentIndex < 0)
				this.currentIndex = 0;
			// wrap around after the last visible layer
			if (this.currentIndex > this.pageCombo.getSelectedIndex())
				this.currentIndex = 0;
			LayerInfo s = this.resultSet.layers.get(this.currentIndex);
			double scale = NumberParser.parse(this.scaleField, 100.0, 1.0, 10000.0);
			// Uses the tool's current points rather than the layer's stored ones.
			project.profile(s, this.settings.startX, this.settings.startY, this.settings.endX, this.settings.endY, this.modeRadioB.isSelected(), scale);
			ChartPanel2 p = this.resultSet.panes.get(this.currentIndex);
			p.getChart().refresh();
			// Refreshes the upper map's layer selection before it repaints.
			this.updateSelection();
			
			this.currentIndex++;
			
			this.upperView.mapView.getCanvas().repaint();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * Recent-file changes reopen a project unless loading is set. Tool changes step the simulation
	 * only when the tool is neither adjusting nor locked.
	 */
	public void onValueChanged(Object source, Object value) {
		try {
			if (source == this.recentFiles) {
				if (this.loading)
					return;
				this.loadRecentProject();
			}
			if (source != this.settings)
				return;
			if (this.settings.adjusting)
				return;
			if (this.settings.locked)
				return;
			this.stepSimulation();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	
	/**
	 * After a confirmed import, the recent list is reloaded and the new name is selected with
	 * loading held true, so the selector does not trigger a second load; setProject then opens the
	 * project directly.
	 */
	protected void importProject() {
		try {
			PortfolioDialog p = new PortfolioDialog();
			p.display();
			if (p.getConfirmed()) {
				ColorFlag pp = new ColorFlag(p.getEnteredName());
				
				this.reloadRecent();
				this.loading = true;
				this.recentFiles.setValue(pp.getName());
				this.loading = false;
				
				this.setProject(pp);
			}
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}
	
	/**
	 * The first call builds the solver and a four-step wizard over it; later calls reuse both and
	 * refill the solver's elevation and velocity tables instead. Only a confirmed wizard leads to
	 * solving, refreshing both views and writing the report to the output info panel.
	 */
	protected void runAnalysis() {
		try {
			if (this.dialog == null) {
				this.solver = new SeepageProfile(this.project);
				ArrayList<ImportStepEntry> steps = new ArrayList<>();
				FirstStep first = new FirstStep(this.solver);
				SecondStep second = new SecondStep(this.solver);
				ThirdStep third = new ThirdStep(this.solver);
				FourthStep fourth = new FourthStep(this.solver);
				steps.add(new ImportStepEntry(first, strings[5], strings[4]));
				steps.add(new ImportStepEntry(second, strings[1], strings[9]));
				steps.add(new ImportStepEntry(third, strings[7], strings[6]));
				steps.add(new ImportStepEntry(fourth, strings[8], strings[11]));
				this.dialog = new WizardDialog(steps, strings[2], 600, 550);
			} else {
				this.solver.fillElevationTable();
				this.solver.fillVelocityTable();
			}
			this.dialog.display();
			if (!this.dialog.confirmed)
				return;
			this.solver.solve();
			this.lowerView.setProject(this.project);
			this.upperView.setProject(this.project);
			
			// The source name is passed as both the name and the description.
			this.project.setNames(this.solver.sourceName, this.solver.sourceName);
			
			AppContext.getInstance().getOutput().getInfoPanel().setHeader(strings[10] + this.solver.sourceName);
			
			AppContext.getInstance().getOutput().getInfoPanel().addLine(this.solver.describeLevel());
			AppContext.getInstance().getOutput().getInfoPanel().addLine(this.solver.describeUnitWeight());
			AppContext.getInstance().getOutput().getInfoPanel().addLine(this.solver.describeReference());
			// At most one extra line describes the shift mode; other modes add none.
			if (this.solver.shiftMode == ShiftMode.ZeroMean)
				AppContext.getInstance().getOutput().getInfoPanel().addLine(strings[0]);
			if (this.solver.shiftMode == ShiftMode.TieToAnother)
				AppContext.getInstance().getOutput().getInfoPanel().addLine(strings[3] + this.solver.tieName);
			AppContext.getInstance().getOutput().getInfoPanel().display();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	/**
	 * Finds the tree row nearest the click, unwraps a ModelLabel to its Model, and opens an editor
	 * only for elevation or velocity items. Confirmed settings are applied to the project with the
	 * item's parent and the chosen depth, then both maps repaint and all layer profiles are
	 * recomputed.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			Point displayAnchor = e.getLocationOnScreen();
			Point clickAnchor = e.getPoint();
			
			// Taking the closest path means a click beside the rows still picks the nearest row.
			TreePath clickPath = this.tree.getClosestPathForLocation(clickAnchor.x, clickAnchor.y);
			Object clickObject = clickPath.getLastPathComponent();
			if (clickObject == null)
				return;
			Model activeItem = null;
			
			if (clickObject instanceof Model)
				activeItem = (Model)clickObject;
			if (clickObject instanceof ModelLabel) {
				ModelLabel labelItem = (ModelLabel)clickObject;
				activeItem = labelItem.getModel(); 
			}
			if (activeItem == null)
				return;
			if (activeItem.getKind() != ChildItem.Elevation 
					&& activeItem.getKind() != ChildItem.Velocity)
				return;
			
			ModelEditor editor = new ModelEditor(activeItem, this.project);
			editor.display();
			if (!editor.getConfirmed())
				return;
			double depth = editor.getDepth();
			Holding parent = activeItem.getParent();
			ModelSettings settings = editor.getSettings();
			this.project.applySettings(settings, parent, activeItem, depth);
			this.lowerView.mapView.repaint();
			this.upperView.mapView.repaint();
			
			this.updateResults();
			
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	/**
	 * Only clicks are handled; the other mouse callbacks do nothing.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	/**
	 * Reinstalls the model so the tree rereads the project, then expands rows; the row count is
	 * read once, before any row is expanded.
	 */
	@Override
	public void refreshTree(Object source, String object) {
		try {
			this.tree.setModel(this.treeModel);
			int rows = this.tree.getRowCount();
			for (int row = 0; row < rows; row++)
				this.tree.expandRow(row);
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	
}
