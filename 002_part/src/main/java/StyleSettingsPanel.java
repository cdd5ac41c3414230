/*
 * Builds a vertical form for styling one layer: a marker grid, a fill and outline grid, and a
 * range grid, each placing a row object's fields in numbered columns under shared header captions.
 * applyToLayer fills every row from the host's FileTypes store, looked up by the layer name plus a
 * fixed key per row, and refreshRows asks the same rows to refresh themselves. onValueChanged runs
 * validation for any sender, and every public step hands exceptions to ErrorHandler instead of
 * throwing.
 */
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class StyleSettingsPanel extends GridPanel implements Configurable, ValueListener
{
  /**
   * Host whose fileTypes store supplies every style and unit setting that applyToLayer loads.
   */
  protected DocumentHost settings;
  /**
   * First half of every FileTypes lookup key; the second half is the per-row string key.
   */
  protected String layerName;

  protected StyleRow fillRow = new StyleRow(this);
  protected StyleRow outlineRow = new StyleRow(this);
  protected SymbolRow markerRow = new SymbolRow(this);
  /**
   * The string passed to each range row becomes its title, which the range grid shows as that
   * row's label in column 0.
   */
  protected RangeRow minRow = new RangeRow(this,strings[2]), maxRow = new RangeRow(this,strings[3]), defaultRow = new RangeRow(this,strings[1]);
  /**
   * Order in this list sets both the top-to-bottom order in the range grid and the refresh order.
   */
  protected ArrayList<RangeRow> rows = new ArrayList<RangeRow>();
  protected JLabel statusLabel = new JLabel(" ");
  
  /**
   * Both arguments are ignored, so a change from any row triggers the same full validation.
   */
  public void onValueChanged(Object sender, Object arg) // validate
  {
    try
    {
      validateSettings();
    }catch(Exception c){ErrorHandler.handle(c);}
  }

  public StyleSettingsPanel( String layerName, DocumentHost settings)
  {
    super(Orientation.Vertical, 3, null);
    try
    {
      
      
      this.settings = settings; 
      this.layerName = layerName;  

      
      FileTypes fileTypes = this.settings.fileTypes;

      // marker grid
      JLabel markerHeader = new JLabel(strings[9]);
      markerHeader.setBorder(BorderFactory.createRaisedBevelBorder());
      addComponent(markerHeader, 0);

      FormLayout panel = addGridPanel(0, strings[5], 0);
      int row=0;
      // Row 0 holds column captions only and leaves column 0 empty for the row labels below it;
      // the fill grid and the range grid reuse these four captions.
      panel.addCell(new JLabel(strings[10]), row, 1, 1.0, 8.0);
      panel.addCell(new JLabel(strings[12]), row, 2, 1.0, 8.0);
      panel.addCell(new JLabel(strings[15]), row, 3, 1.0, 8.0);
      panel.addCell(new JLabel(strings[11]), row, 4, 1.0, 8.0);
      row++;
      
      // Row 1 puts the marker's color, size, shape and opacity under the captions in columns 1 to
      // 4, so size sits under the caption that the other grids use for width.
      panel.addCell(new JLabel(strings[5]), row,0, 1.0, 1.0);
      panel.addCell(markerRow.colorField, row,1, 1.0, 8.0);
      panel.addCell(markerRow.sizeField, row,2, 1.0, 8.0);
      panel.addCell(markerRow.shapeField, row,3, 1.0, 8.0);
      panel.addCell(markerRow.opacityField, row,4, 1.0, 8.0);

      // fill and outline grid
      panel = addGridPanel(0, strings[14], 0);
      row=0;
      panel.addCell(new JLabel(strings[10]), row, 1, 1.0, 8.0);
      panel.addCell(new JLabel(strings[12]), row, 2, 1.0, 8.0);
      panel.addCell(new JLabel(strings[15]), row, 3, 1.0, 8.0);
      panel.addCell(new JLabel(strings[11]), row, 4, 1.0, 8.0);
      row++;

      panel.addCell(new JLabel(strings[0]), row, 0, 1.0, 1.0);
      panel.addCell(fillRow.colorField, row, 1, 1.0, 8.0);
      panel.addCell(fillRow.widthField, row,2, 1.0, 8.0);
      panel.addCell(fillRow.styleField, row,3, 1.0, 8.0);
      panel.addCell(fillRow.opacityField, row,4, 1.0, 8.0);

      // Outline goes one row below fill, in row 2 of the same grid.
      row++;

      panel.addCell(new JLabel(strings[4]), row, 0, 1.0, 1.0);
      panel.addCell(outlineRow.colorField, row,1, 1.0, 8.0);
      panel.addCell(outlineRow.widthField, row,2, 1.0, 8.0);
      panel.addCell(outlineRow.styleField, row,3, 1.0, 8.0);
      panel.addCell(outlineRow.opacityField, row,4, 1.0, 8.0);        

      // range rows.
      rows.add(maxRow);
      // With maxRow added just above, the grid lists max, then min, then default.
      rows.add(minRow);
      rows.add(defaultRow);

      this.addSpacing(30);

      JLabel rangeHeader = new JLabel(strings[8]);
      rangeHeader.setBorder(BorderFactory.createRaisedBevelBorder());
      addComponent(rangeHeader, 0);      
      panel = addGridPanel(0, strings[7], 0);
      row=0;

      panel.addCell(new JLabel(strings[10]), row, 1, 1.0, 8.0);
      panel.addCell(new JLabel(strings[12]), row, 2, 1.0, 8.0);
      panel.addCell(new JLabel(strings[15]), row, 3, 1.0, 8.0);
      panel.addCell(new JLabel(strings[11]), row, 4, 1.0, 8.0);
      // The range grid adds two columns beyond the other grids, for visibility in column 5 and
      // label in column 6.
      panel.addCell(new JLabel(strings[6]), row, 5, 1.0, 8.0);
      panel.addCell(new JLabel(strings[13]), row, 6, 1.0, 8.0);

      row++;

      // Rows start at 1 below the captions, so the three range rows fill rows 1 to 3.
      for(RangeRow b : rows)
      {
        panel.addCell(new JLabel(b.title), row, 0, 1.0, 8.0);
        panel.addCell(b.colorField, row, 1, 1.0, 8.0);
        panel.addCell(b.widthField, row, 2, 1.0, 8.0);
        panel.addCell(b.styleField, row, 3, 1.0, 8.0);
        panel.addCell(b.opacityField, row, 4, 1.0, 8.0);
        panel.addCell(b.visibilityField, row, 5, 1.0, 8.0);
        panel.addCell(b.labelField, row, 6, 1.0, 8.0);
        row++;
      }
      addComponent(this.statusLabel, 0);

      this.addGlue(10);
      // Runs after every component is added so the sizing takes them all into account.
      LayoutUtil.fitToContent(this, -2, null, true);
    }
    catch(Exception ex)
    {
      ErrorHandler.handle(ex);
    }
  }
  @Override
  public void reset()
  {

  }
  @Override
  public ChangeNotifier getEditor()
  {
    return null;
  }
  @Override
  public boolean validateSettings()
  {
    return true;
  }
  @Override
  public void refreshRows()
  {
    try
    {
      this.markerRow.refresh();
      this.fillRow.refresh();
      this.outlineRow.refresh();

      for(RangeRow b : rows)
      {
        b.refresh();
      }
    }
    catch(Exception ex)
    {
      ErrorHandler.handle(ex);
    }
  }
  @Override
  public void applyToLayer()
  {
    try
    {
      this.validateSettings();
    
      FileTypes fileTypes = settings.fileTypes;
      

        // Max and min rows load plain styles, while the default row loads unit settings instead.
        maxRow.load(fileTypes.getStyle(layerName, strings[3]));
        minRow.load(fileTypes.getStyle(layerName, strings[2]));
        // When no unit settings exist for the default key, one is created, disabled and given
        // scale 1.0, then loaded; later calls find it and take the else branch.
        if( fileTypes.hasUnitSettings(layerName, strings[1])==false)
        {
          UnitSettings unitSettings = fileTypes.addUnitSettings(layerName, strings[1], ColumnType.Int, ColumnType.Int, 1, HatchStyle.None, 1);
          unitSettings.enabled =false;
          unitSettings.scale=1.0;
          defaultRow .load( unitSettings );        
        }
        else
        {
          this.defaultRow.load( fileTypes.getUnitSettings(layerName, strings[1]));
        }

      
      // Marker, fill and outline each load the style stored under their own key for this layer.
      markerRow.load(fileTypes.getStyle(layerName, strings[5]));
      fillRow.load(fileTypes.getStyle(layerName, strings[0]));
      outlineRow.load(fileTypes.getStyle(layerName, strings[4]));
      


    }
    catch(Exception ex)
    {
      ErrorHandler.handle(ex);
    }
  }
  private static final String[] strings;
  static
  {
    String[] k=new String[16];

    k[0]="";
    k[1]="";
    k[2]="";
    k[3]="";
    k[4]="";
    k[5]="";
    k[6]="";
    k[7]="";
    k[8]="";
    k[9]="";
    k[10]="";
    k[11]="";
    k[12]="";
    k[13]="";
    k[14]="";
    k[15]="";

    // each entry is stored XOR-encoded with a five character key.
    for(int index = 0; index < k.length; index++)
    {
      char[] chars=k[index].toCharArray();

      for(int pos = 0; pos < chars.length; ++pos){
        // The key repeats every five characters, so the character at position 7 uses the same key
        // character as position 2, since 7%5 is 2.
        switch(pos%5){
        case 0:
          chars[pos]=(char)(chars[pos]^'k');
          break;
        case 1:
          chars[pos]=(char)(chars[pos]^'\u0011');
          break;
        case 2:
          chars[pos]=(char)(chars[pos]^'L');
          break;
        case 3:
          chars[pos]=(char)(chars[pos]^'\u0018');
          break;
        default:
          chars[pos]=(char)(chars[pos]^'s');
          break;
        }
      }

      // Interning makes equal decoded strings share one instance.
      k[index]=(new String(chars)).intern();
    }

    strings=k;
  }

}
