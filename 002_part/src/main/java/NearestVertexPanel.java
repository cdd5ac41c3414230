import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/*
    This panel shows an interactive map, where
points clicked make the project select the nearest point
or line.
*/
public class NearestVertexPanel extends GridPanel implements ActionListener, ItemListener, ValueListener
{
  protected GeometryType geometryType = GeometryType.Polygon;

  // map view.
  public ChartPanel2 mapView;
  public JComboBox<String> choiceBox = new JComboBox<String>();  
  public JCheckBox pointsCheckBox = new JCheckBox( strings[7]), linesCheckBox = new JCheckBox( strings[9]);
  public JButton actionButton;

  public boolean updating = false;
  // point tool
  protected MouseCoordinateTracker pointerTool;

  // tool that may be used to draw simple polygons.
  protected ItemPool polygonTool;

  // references to the project.
  ColorFlag project;

  // solo features.
  ArrayList<Model> featureRefs = new ArrayList<Model>();
  ArrayList<LayerInfo> selectedLayers;

  public NearestVertexPanel(boolean hideActionButton, boolean useSimplePolygonTool)
  {
    super(Orientation.Vertical, 0, null);
    try
    {
    // Panel #1: choice options.
    GridPanel topRow = addRowPanel(0, null, 0);
      topRow.addComponent(choiceBox, 0);
      choiceBox.addItemListener(this); 
    // panel #2: checkbox options.
    GridPanel bottomRow = addRowPanel(0, null, 0);
      bottomRow.addComponent(linesCheckBox, 0);
      linesCheckBox.setSelected(true);
      linesCheckBox.addActionListener(this);  
      bottomRow .addComponent(pointsCheckBox, 0);
      pointsCheckBox.setSelected(true);
      pointsCheckBox.addActionListener(this);
      actionButton = bottomRow.addButton(strings[8], this, 0);
      bottomRow.addGlue(10);
    LayoutUtil.fitToContent(topRow, -2, null, true);
    LayoutUtil.fitToContent(bottomRow, -2, null, true);

    // chart panel.
    mapView = new ChartPanel2(true);
    mapView.setZoomEnabled(true, true);
    mapView.setPanEnabled(true, true);
    addComponent(mapView, 10);

    // optional polygon tool.
    if(useSimplePolygonTool)
    {
      polygonTool = new ItemPool();
      polygonTool.setListener(this);
      polygonTool.autoClose = true;
      mapView.getMapCanvas().addTool(polygonTool);
    }

    // add the other map tools.
    pointerTool = new MouseCoordinateTracker();
    pointerTool.setListener(this);
    mapView.getMapCanvas().addTool(pointerTool);     
    }catch(Exception c){ErrorHandler.handle(c);}
  }
  public void setSelectedLayers(ArrayList<LayerInfo> layers)
  {
    try
    {
      selectedLayers = layers;
      updateMap();
    }catch(Exception c){ErrorHandler.handle(c);}
  }
  // set the new project to work on.
  public void setProject(ColorFlag project)
  {
    try
    {
    updating =true;
    this.project = project;
    selectedLayers = null;
    featureRefs.clear();

    choiceBox.removeAllItems();
    choiceBox.addItem(strings[2]);

    int n = this.project.getLayerCount();
    for(int i = 0; i < n; i++)
    {
      Holding layer = this.project.getLayer(i);   
      ChildItem[] features = layer.getFeatureTypes();
      for( ChildItem feature : features )
      {
        Model ref = layer.getFeature(feature);
        String displayName= layer.getDisplayName() + strings[6] + feature.toString();
        choiceBox.addItem(displayName);
        featureRefs.add(ref);
      }
    }
    ArrayList<String> userDefinedPolygons = this.project.getPolygonNames();
    
    for(String polyId : userDefinedPolygons)
    {
      choiceBox.addItem(polyId);
    }

    updating =false;
    choiceBox.setSelectedIndex(0);

    updateMap();    
    }catch(Exception c){ErrorHandler.handle(c);}
  }
  public void updateMap()
  {
    try
    {
      MapCanvas mapTab = mapView.getMapCanvas();
      mapTab.clearLayers();    

      if(project == null)
      {
        mapTab.refresh();
        return;
      }
      else
      {
        Boolean singleFeature = false, empty=false;
        int selectedIndex = this.choiceBox.getSelectedIndex();
        if( selectedIndex <0 )
          return;

        String selectedPolygon = ""; // default polygon
        if( choiceBox.getItemAt(selectedIndex).toString().equals(strings[2]))
        {
          empty  = true;
          selectedPolygon = strings[0];
        }
        if(selectedIndex >= featureRefs.size() +1 )
          singleFeature= true;
            
        if(singleFeature)
          selectedPolygon = choiceBox.getItemAt(selectedIndex).toString();
        else if(!empty)
        {
          Model feature = this.featureRefs.get(selectedIndex-1);
          Holding layer = feature.getOwner();                  
          selectedPolygon=project.getPolygonName(layer.getId(), feature.getKey());           
        }
            
        if(pointsCheckBox.isSelected())
        {
          try
          {
            mapTab.addLayer(project.createLayer(strings[3], selectedPolygon), 0);
          }catch(Exception e){e.printStackTrace();}
        }
        if(linesCheckBox.isSelected())
        {
          try
          {
            mapTab.addLayer(project.createLayer(strings[1], selectedPolygon), 0);
          }catch(Exception e){e.printStackTrace();}
        }
        if(selectedLayers!=null)
        {
          for (int j = 0; j < this.selectedLayers.size(); j++)         
            mapTab.addLayer(selectedLayers.get(j), LayerInfo.DEFAULT_ORDER);
        }

        Polygon poly = AppContext.getInstance().getPolygon();
        
        mapTab.addLayer(poly, -9999);
        mapTab.getBasemapLayer().setType(BasemapType.Basemap);
      }

      mapTab.refresh(); 
    }catch(Exception c){ErrorHandler.handle(c);}
  }
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    try
    {    
      if(updating)
        return;

      if(e.getSource() == this.choiceBox)
        updateMap();

    }catch(Exception c){ErrorHandler.handle(c);}
  }
  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      updateMap();
    }catch(Exception c){ErrorHandler.handle(c);}
  }
  void selectNearestVertex()
  {        
    try
    {
      double x = pointerTool.worldX, y = pointerTool.worldY;
      double sdist = Double.MAX_VALUE;

      DataTable pointTable = this.project.getPointTable();
      DataTable lineTable = this.project.getLineTable();

      int pointCount = pointTable.getRowCount();
      int lineCount = lineTable.getRowCount();

      Boolean pointsShown = true;
      int pointNum = -1;

      int pointXIndex = pointTable.getColumnIndex( strings[4]);
      int pointYIndex = pointTable.getColumnIndex( strings[5]);

      if(pointsCheckBox.isSelected())
      for(int i = 0; i < pointCount; i++)
      {
        double cx = pointTable.getDouble(i, pointXIndex);
        double cy = pointTable.getDouble(i, pointYIndex);

        double dist = (cx-x)*(cx-x) + (cy-y)*(cy-y);
        if(dist < sdist)
        {
          sdist = dist;
          pointNum = i;
          pointsShown=true;          
        }
      }

     // lines.
      int lXIndex = lineTable.getColumnIndex(strings[4]);
      int lYIndex = lineTable.getColumnIndex(strings[5]);

      if(this.linesCheckBox.isSelected())
      for(int i = 0; i < lineCount; i++)
      {

        double cx = lineTable.getDouble(i, lXIndex);
        double cy = lineTable.getDouble(i, lYIndex);

        double dist = (cx-x)*(cx-x) + (cy-y)*(cy-y);
        if(dist < sdist)
        {
          sdist = dist;
          pointNum =i;
          pointsShown= false;
        }
      }

      if(pointNum >=0)
      {
        project.selectRow(pointNum, pointsShown );

      }
    }catch(Exception c){ErrorHandler.handle(c);}
  }  
  public void onValueChanged(Object sender, Object arg)
  {
    try
    {
      if( sender == polygonTool )
      {
        if(polygonTool.editing)
          return;

        if( !polygonTool.closed )
          return;

        int vertexCount = polygonTool.getVertexCount();
        if(polygonTool.getVertexCount() < 3)
          return;
        
   
        Polygon poly = AppContext.getInstance().getPolygon();
    
        poly.xs= new double[vertexCount];
        poly.ys = new double[vertexCount];
  
        for(int i = 0; i < vertexCount; i++)
        {
          poly.xs[i] =polygonTool.getVertexX(i);
          poly.ys[i ]= polygonTool.getVertexY(i);
        }       
        AppContext.getInstance().polygonChanged();
        
        EventBus.post(EventType.ProjectPolygonModified, sender, null);
        
      }
  
      if(sender != this.pointerTool)
        return;
      selectNearestVertex();
    }catch(Exception c){ErrorHandler.handle(c);}
  }  
  private static final String[] strings;
  static
  {
    String[] k=new String[10];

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

    // each entry is stored XOR-encoded with a five character key.
    for(int index = 0; index < k.length; index++)
    {
      char[] chars=k[index].toCharArray();

      for(int pos = 0; pos < chars.length; ++pos){
        switch(pos%5){
        case 0:
          chars[pos]=(char)(chars[pos]^'g');
          break;
        case 1:
          chars[pos]=(char)(chars[pos]^'\u0017');
          break;
        case 2:
          chars[pos]=(char)(chars[pos]^'Y');
          break;
        case 3:
          chars[pos]=(char)(chars[pos]^'\u0001');
          break;
        default:
          chars[pos]=(char)(chars[pos]^'#');
          break;
        }
      }

      k[index]=(new String(chars)).intern();
    }

    strings=k;
  }

 }
