/*
 * Shows the layout and contents of a JavaSeis dataset picked with a file selector, using Swing
 * tables and three axis combo boxes. When the selector reports a change, onValueChanged runs
 * loadDataset and then refreshVolumeTable. loadDataset opens the dataset with Seisio, fills the
 * grid, axis and trace-property tables, and rebuilds the hypercube, volume and frame combos from
 * axes 4, 3 and 2. refreshVolumeTable asks SliceExtractor for the slice chosen by the three combo
 * indices, and later combo changes reach it through itemStateChanged. The shared suppressEvents
 * flag keeps combo events from starting a refresh while the combos are being rebuilt.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.javaseis.grid.GridDefinition;
import org.javaseis.io.Seisio;
import org.javaseis.properties.AxisDefinition;
import org.javaseis.properties.DataDefinition;
import org.javaseis.properties.PropertyDescription;

/**
 * Acts as its own listener in two roles: item events from the three combos, and value changes from
 * the file selector.
 */
public class JavaSeisViewerWidget extends JTabbedPane
   implements ItemListener, ValueListener, DisplayOptions
{
   /**
    * Created in buildMainPanel with this widget as its listener; onValueChanged reacts only to
    * events whose source is this object, and every load reads the dataset path from it.
    */
   protected DialogPanel fileSelector;

   /**
    * Each table starts empty, and its model is swapped wholesale on every load rather than edited
    * in place.
    */
   protected JTable traceTable = new JTable();
   protected JTable gridTable = new JTable();
   protected JTable axisTable = new JTable();
   protected JTable volumeTable = new JTable();

   /**
    * Each label shares its row with the matching combo; loadDataset sets it to the axis label, or
    * to entry 5 when the dataset has too few dimensions for that axis.
    */
   protected JLabel hypercubeLabel = new JLabel(strings[31], SwingConstants.RIGHT);
   protected JLabel volumeLabel = new JLabel(strings[31], SwingConstants.RIGHT);
   protected JLabel frameLabel = new JLabel(strings[31], SwingConstants.RIGHT);
   /**
    * The item index in each combo is the sample index along its axis, because items are added in
    * order from i = 0; refreshVolumeTable passes these indices on unchanged.
    */
   protected JComboBox<String> hypercubeCombo = new JComboBox<>();
   protected JComboBox<String> volumeCombo = new JComboBox<>();
   protected JComboBox<String> frameCombo = new JComboBox<>();

   /**
    * Kept across refreshes; it is pointed at the current path again on every refresh.
    */
   protected SliceExtractor sliceExtractor = new SliceExtractor();

   /**
    * Starts true, so combo events are ignored until the first load completes; if a load throws
    * before the combos are refilled, it stays true and combo changes stay ignored.
    */
   protected boolean suppressEvents = true;

   // when nonzero, the loops in loadDataset stop after their first pass
   public static int flowFlag;

   @Override
   public String getTitle()
   {
      // The help text and the second description both return entry 0, while the title uses entry
      // 30.
      return strings[30];
   }

   @Override
   public String getHelpText()
   {
      return strings[0];
   }

   @Override
   public String getDescription2()
   {
      return strings[0];
   }

   @Override
   public boolean isTabEnabled()
   {
      return true;
   }

   public JavaSeisViewerWidget()
   {
      try
      {
         // If building the panel fails, the exception is logged and the tab is added with whatever
         // buildMainPanel returned, which is null after a failure.
         addTab(strings[32], buildMainPanel());
      }
      catch(Exception ex)
      {
         ErrorLog.log(ex);
      }
   }

   protected JComponent buildMainPanel()
   {
      try
      {
         JSplitPane mainSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
         // The file selector goes above a nested tab pane; the nested tabs hold the grid and axis
         // tables in one tab and the trace-property table in another.
         GridPanel leftPanel = GridPanel.create(0, null);
         mainSplitter.setLeftComponent(leftPanel);
         fileSelector = new DialogPanel(true, false, 0, strings[34], this);
         leftPanel.add(fileSelector, 0);

         JTabbedPane leftTabs = new JTabbedPane();
         leftPanel.add(leftTabs, 10);
         leftTabs.addTab(strings[33], buildTablePanel());
         leftTabs.addTab(strings[35], new JScrollPane(traceTable));

         // The right side holds the axis selectors and the slice table.
         mainSplitter.setRightComponent(buildAxisPanel());
         return mainSplitter;
      }
      catch(Exception ex)
      {
         ErrorLog.log(ex);
         return null;
      }
   }

   protected JComponent buildAxisPanel()
   {
      try
      {
         GridPanel rightPanel = GridPanel.create(5, null);

         // Each of the three axis rows pairs a label with its combo, in the order hypercube,
         // volume, frame, matching axes 4, 3 and 2 in loadDataset.
         GridPanel comboPanel = rightPanel.createChild(3, null, 0);
         GridPanel hypercubePanel = comboPanel.createChild(3, strings[27], 10);
         hypercubePanel.add(hypercubeLabel, 0);
         hypercubePanel.add(hypercubeCombo, 4);

         GridPanel volumePanel = comboPanel.createChild(3, strings[29], 10);
         volumePanel.add(volumeLabel, 0);
         volumePanel.add(volumeCombo, 4);

         GridPanel framePanel = comboPanel.createChild(3, strings[28], 10);
         framePanel.add(frameLabel, 0);
         framePanel.add(frameCombo, 4);

         // Listeners are attached once here. Because the combos are refilled on every load, the
         // suppressEvents guard is what keeps those refills from reaching refreshVolumeTable.
         hypercubeCombo.addItemListener(this);
         volumeCombo.addItemListener(this);
         frameCombo.addItemListener(this);

         rightPanel.add(new JScrollPane(volumeTable), 10);

         return rightPanel;
      }
      catch(Exception ex)
      {
         ErrorLog.log(ex);
         return null;
      }
   }

   protected JComponent buildTablePanel()
   {
      try
      {
         GridPanel tabPanel = GridPanel.create(5, null);
         // Grid summary on top and per-axis details below, both in one tab.
         tabPanel.add(new JScrollPane(gridTable), 10);
         tabPanel.add(new JScrollPane(axisTable), 10);
         return tabPanel;
      }
      catch(Exception ex)
      {
         ErrorLog.log(ex);
         return null;
      }
   }

   protected void loadDataset()
   {
      int flag = flowFlag;
      try
      {
         // Cleared first, so a path that is not JavaSeis leaves the grid table empty. The axis
         // table, trace table and combos keep their previous contents.
         clearGridTable();
         if(!Seisio.isJavaSeis(fileSelector.getPath())) return;

         Seisio seisio = new Seisio(fileSelector.getPath());
         seisio.open("");
         GridDefinition gridDefinition = seisio.getGridDefinition();
         DataDefinition dataDefinition = seisio.getDataDefinition();
         // Drives every part of the layout below: which summary rows appear, how many axis columns
         // exist, and which combos are enabled.
         long numDims = gridDefinition.getNumDimensions();

         DataTable gridTableData = new MemTable();
         int gtNameCol = gridTableData.addColumn(strings[4], ColumnType.Text);
         int gtValueCol = gridTableData.addColumn(strings[25], ColumnType.Text);
         int gtRow = -1;

         // The volumes-per-hypercube row appears only for 4 or more dimensions, so a 3-D dataset
         // gets seven summary rows instead of eight.
         if(numDims >= 4)
         {
            gtRow = gridTableData.addRow();
            gridTableData.setValue(gtRow, gtNameCol, strings[21]);
            gridTableData.setValue(gtRow, gtValueCol, Long.toString(gridDefinition.getNumVolumesPerHypercube()));
         }

         gtRow = gridTableData.addRow();
         gridTableData.setValue(gtRow, gtNameCol, strings[1]);
         gridTableData.setValue(gtRow, gtValueCol, Long.toString(gridDefinition.getNumFramesPerVolume()));

         gtRow = gridTableData.addRow();
         gridTableData.setValue(gtRow, gtNameCol, strings[12]);
         gridTableData.setValue(gtRow, gtValueCol, Long.toString(gridDefinition.getNumTracesPerFrame()));

         gtRow = gridTableData.addRow();
         gridTableData.setValue(gtRow, gtNameCol, strings[9]);
         gridTableData.setValue(gtRow, gtValueCol, Long.toString(gridDefinition.getNumSamplesPerTrace()));

         gtRow = gridTableData.addRow();
         gridTableData.setValue(gtRow, gtNameCol, strings[8]);
         gridTableData.setValue(gtRow, gtValueCol, Long.toString(gridDefinition.getNumDimensions()));

         gtRow = gridTableData.addRow();
         gridTableData.setValue(gtRow, gtNameCol, strings[7]);
         gridTableData.setValue(gtRow, gtValueCol, dataDefinition.getByteOrderString());

         gtRow = gridTableData.addRow();
         gridTableData.setValue(gtRow, gtNameCol, strings[17]);
         gridTableData.setValue(gtRow, gtValueCol, dataDefinition.getDataTypeString());

         gtRow = gridTableData.addRow();
         gridTableData.setValue(gtRow, gtNameCol, strings[3]);
         gridTableData.setValue(gtRow, gtValueCol, dataDefinition.getTraceFormatString());

         gridTable.setModel(new RowTableModel(gridTableData));

         DataTable axisTableData = new MemTable();
         int atNameCol = axisTableData.addColumn(strings[4], ColumnType.Text);
         // One column per dimension, filled by the first loop and then shared by the eight
         // attribute rows. For example, numDims 3 gives a name column plus value columns whose
         // headers are entry 15 followed by 0, 1 and 2.
         int []atValueCol = new int[(int)numDims];

         for(int i=0; i<(int)numDims; i++)
         {
            atValueCol[i] = axisTableData.addColumn(strings[15]+Integer.toString(i), ColumnType.Text);
            if(flag != 0) break;
         }

         // Each row below holds one axis attribute, with one value per dimension in the columns
         // created above; gtRow is reused as the row index here.
         gtRow = axisTableData.addRow();
         axisTableData.setValue(gtRow, atNameCol, strings[6]);
         for(int i=0; i<(int)numDims; i++)
         {
            axisTableData.setValue(gtRow, atValueCol[i], gridDefinition.getAxisDomainString(i));
            if(flag != 0) break;
         }

         gtRow = axisTableData.addRow();
         axisTableData.setValue(gtRow, atNameCol, strings[19]);
         for(int i=0; i<(int)numDims; i++)
         {
            axisTableData.setValue(gtRow, atValueCol[i], gridDefinition.getAxisLabelString(i));
            if(flag != 0) break;
         }

         gtRow = axisTableData.addRow();
         axisTableData.setValue(gtRow, atNameCol, strings[16]);
         for(int i=0; i<(int)numDims; i++)
         {
            axisTableData.setValue(gtRow, atValueCol[i], gridDefinition.getAxisUnitsString(i));
            if(flag != 0) break;
         }

         gtRow = axisTableData.addRow();
         axisTableData.setValue(gtRow, atNameCol, strings[24]);
         for(int i=0; i<(int)numDims; i++)
         {
            axisTableData.setValue(gtRow, atValueCol[i], Long.toString(gridDefinition.getAxisLength(i)));
            if(flag != 0) break;
         }

         gtRow = axisTableData.addRow();
         axisTableData.setValue(gtRow, atNameCol, strings[23]);
         for(int i=0; i<(int)numDims; i++)
         {
            axisTableData.setValue(gtRow, atValueCol[i], Long.toString(gridDefinition.getAxisLogicalDelta(i)));
            if(flag != 0) break;
         }

         gtRow = axisTableData.addRow();
         axisTableData.setValue(gtRow, atNameCol, strings[22]);
         for(int i=0; i<(int)numDims; i++)
         {
            axisTableData.setValue(gtRow, atValueCol[i], Long.toString(gridDefinition.getAxisLogicalOrigin(i)));
            if(flag != 0) break;
         }

         gtRow = axisTableData.addRow();
         axisTableData.setValue(gtRow, atNameCol, strings[13]);
         for(int i=0; i<(int)numDims; i++)
         {
            // Physical delta and origin are doubles, while the logical values above are longs;
            // each is stored as text.
            axisTableData.setValue(gtRow, atValueCol[i], Double.toString(gridDefinition.getAxisPhysicalDelta(i)));
            if(flag != 0) break;
         }

         gtRow = axisTableData.addRow();
         axisTableData.setValue(gtRow, atNameCol, strings[20]);
         for(int i=0; i<(int)numDims; i++)
         {
            axisTableData.setValue(gtRow, atValueCol[i], Double.toString(gridDefinition.getAxisPhysicalOrigin(i)));
            if(flag != 0) break;
         }
      
         axisTable.setModel(new RowTableModel(axisTableData));

         // Set before the combos are cleared and refilled, because removeAllItems, addItem and
         // setSelectedIndex can all fire item events that would otherwise start a refresh with
         // half-built combos.
         suppressEvents = true;
         hypercubeCombo.removeAllItems();
         volumeCombo.removeAllItems();
         frameCombo.removeAllItems();

         // Below 5 dimensions the hypercube combo is disabled and left empty. A nonzero flowFlag
         // still enters the branch below whatever the dimension count is.
         if(numDims < 5)
         {
            hypercubeLabel.setText(strings[5]);
            hypercubeCombo.setEnabled(false);
         }
         if(numDims >= 5 || flag != 0)
         {
            AxisDefinition axis = gridDefinition.getAxis(4);
            for(long i=0; i<axis.getLength(); i++)
            {
               // Item text comes from the logical and physical coordinates of sample i. For
               // example, logical origin 1 and delta 2 with physical origin 0.0 and delta 12.5
               // give logical 7 and physical 37.5 at i = 3. These are formatted with entry 18 as
               // an int and a float.
               long logical = axis.getLogicalOrigin()+i*axis.getLogicalDelta();
               double physical = axis.getPhysicalOrigin()+i*axis.getPhysicalDelta();
               String text = String.format(strings[18], (int)logical, (float)physical);
               hypercubeCombo.addItem(text);
               if(flag != 0) break;
            }
            // Selecting index 0 means the first slice is the default, and refreshVolumeTable then
            // sees index 0 on each enabled axis.
            hypercubeCombo.setSelectedIndex(0);

            hypercubeLabel.setText(gridDefinition.getAxisLabelString(4));
            hypercubeCombo.setEnabled(true);
         }

         // Same pattern as the hypercube combo, for axis 3 with a 4-dimension threshold.
         if(numDims < 4)
         {
            volumeLabel.setText(strings[5]);
            volumeCombo.setEnabled(false);
         }
         if(numDims >= 4 || flag != 0)
         {
            AxisDefinition axis = gridDefinition.getAxis(3);
            for(long i=0; i<axis.getLength(); i++)
            {
               long logical = axis.getLogicalOrigin()+i*axis.getLogicalDelta();
               double physical = axis.getPhysicalOrigin()+i*axis.getPhysicalDelta();
               String text = String.format(strings[18], (int)logical, (float)physical);
               volumeCombo.addItem(text);
               if(flag != 0) break;
            }
            volumeCombo.setSelectedIndex(0);

            volumeLabel.setText(gridDefinition.getAxisLabelString(3));
            volumeCombo.setEnabled(true);
         }

         // Same pattern for axis 2 with a 3-dimension threshold.
         if(numDims < 3)
         {
            frameLabel.setText(strings[5]);
            frameCombo.setEnabled(false);
         }
         if(numDims >= 3 || flag != 0)
         {
            AxisDefinition axis = gridDefinition.getAxis(2);
            for(long i=0; i<axis.getLength(); i++)
            {
               long logical = axis.getLogicalOrigin()+i*axis.getLogicalDelta();
               double physical = axis.getPhysicalOrigin()+i*axis.getPhysicalDelta();
               String text = String.format(strings[18], (int)logical, (float)physical);
               frameCombo.addItem(text);
               if(flag != 0) break;
            }
            frameCombo.setSelectedIndex(0);

            frameLabel.setText(gridDefinition.getAxisLabelString(2));
            frameCombo.setEnabled(true);
         }

         // Re-enabled only after all three combos have their items and a selection.
         suppressEvents = false;

         // One table row per trace property, giving its count, description, format, label and byte
         // offset in separate columns.
         PropertyDescription []map = seisio.getTraceProperties().getTraceProperties();
         DataTable traceProperties = new MemTable();
         int tpCountCol  = traceProperties.addColumn(strings[2], ColumnType.Text);
         int tpDescCol   = traceProperties.addColumn(strings[26], ColumnType.Text);
         int tpFormatCol = traceProperties.addColumn(strings[10], ColumnType.Text);
         int tpLabelCol  = traceProperties.addColumn(strings[11], ColumnType.Text);
         int tpOffsetCol = traceProperties.addColumn(strings[14], ColumnType.Text);

         for(int i=0; i<map.length; i++)
         {
            int tpRow = traceProperties.addRow();
            traceProperties.setValue(tpRow, tpCountCol, map[i].getCount());
            traceProperties.setValue(tpRow, tpDescCol,  map[i].getDescription());
            traceProperties.setValue(tpRow, tpFormatCol, map[i].getFormatString());
            traceProperties.setValue(tpRow, tpLabelCol, map[i].getLabel());
            traceProperties.setValue(tpRow, tpOffsetCol, map[i].getOffset());
            if(flag != 0) break;
         }

         traceTable.setModel(new RowTableModel(traceProperties));

         // Reached only on success; a thrown exception goes straight to the log.
         seisio.close();
      }
      catch(Exception ex)
      {
         ErrorLog.log(ex);
      }
   }

   protected void refreshVolumeTable()
   {
      try
      {
         // Emptied first, so the table stays blank when the source is not ready or does not have 5
         // dimensions.
         volumeTable.setModel(new DefaultTableModel());
         sliceExtractor.setSource(fileSelector.getPath());
         if(!sliceExtractor.isReady()) return;

         // Only 5-dimensional sources are shown. That is the only case in which loadDataset
         // enables all three combos and selects an index in each, because the hypercube combo
         // needs 5 dimensions.
         if(sliceExtractor.getDimensionCount() == 5)
         {
            int selected4 = hypercubeCombo.getSelectedIndex();
            int selected3 = volumeCombo.getSelectedIndex();
            int selected2 = frameCombo.getSelectedIndex();
            // Indices are passed in axis order 4, 3, 2, and each one counts from the first item of
            // its combo.
            sliceExtractor.select(selected4, selected3, selected2);
            volumeTable.setModel(new RowTableModel(sliceExtractor.getResult()));
         }
      }
      catch(Exception ex)
      {
         ErrorLog.log(ex);
      }
   }

   @Override
   public void itemStateChanged(ItemEvent event)
   {
      try
      {
         // Drops events fired while loadDataset rebuilds the combos. After that, any selection
         // change refreshes the slice table.
         if(suppressEvents) return;
         refreshVolumeTable();
      }
      catch(Exception ex)
      {
         ErrorLog.log(ex);
      }
   }

   protected void clearGridTable()
   {
      try
      {
         // A fresh empty model replaces whatever grid data was shown.
         gridTable.setModel(new DefaultTableModel());
      }
      catch(Exception ex)
      {
         ErrorLog.log(ex);
      }
   }

   public void onValueChanged(Object source, Object info)
   {
      try
      {
         // Only events from the file selector are handled. The order matters: loadDataset resets
         // each combo to index 0 before refreshVolumeTable reads the selections.
         if(source != fileSelector) return;
         loadDataset();
         refreshVolumeTable();
      }
      catch(Exception ex)
      {
         ErrorLog.log(ex);
      }
   }

   /**
    * Filled once at class load; every label, title, column header and format string in the widget
    * is looked up here by index, up to entry 35.
    */
   private static final String []strings;

   static
   {
      String []encoded = {
         "", "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "", "", ""
      };
      // The result array has the same length as the encoded table, with entry i decoded from
      // encoded entry i, so indices used elsewhere map one to one.
      strings = new String[encoded.length];
      for(int i=0; i<encoded.length; i++)
         strings[i] = decode(encoded[i]);
   }

   // XOR-decodes an embedded string
   private static String decode(String encoded)
   {
      char []chars = encoded.toCharArray();
      int k = 0;
      while(k < chars.length)
      {
         int mask;
         // The mask repeats every five characters, in the order 94, 88, 57, 41, 63; for example,
         // positions 0 and 5 both use 94, and positions 4 and 9 both use 63.
         switch(k % 5)
         {
            case 0: mask = 94; break;
            case 1: mask = 88; break;
            case 2: mask = 57; break;
            case 3: mask = 41; break;
            default: mask = 63; break;
         }
         // XOR with the same mask is its own inverse, so each character is restored in place
         // without a separate output buffer.
         chars[k] ^= mask;
         k++;
      }
      // Interning makes equal results share one String instance.
      return new String(chars).intern();
   }
}
