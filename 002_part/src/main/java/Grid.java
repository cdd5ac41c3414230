/**
 * Models a regular grid of columns by rows cells, each cellWidth by cellHeight, in which (minX,
 * minY) acts as the centre of cell (0, 0) because positions round to the nearest index.
 * setPosition snaps a pointer to clamped cell indices, and the clamp helpers keep shifted indices
 * in range. getSubGrid derives a coarser grid, and isSameGridAs compares two grids through
 * matchesGeometry. The public methods log exceptions through ErrorLog and rethrow them.
 */
public class Grid {
   // Decodes the obfuscated constant with a rotating XOR key.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      // A one-character input starts by transforming; any other length starts with the end check.
      // The loop then alternates: mode 0 changes the character at pos with a key picked by pos % 5
      // and advances pos, and mode 1 stops once pos reaches the length.
      if (length == 1) {
         mode = 0;
      } else {
         mode = 1;
      }

      String decoded;
      while(true) {
         if (mode == 0) {
            char[] work = buffer;
            int index = pos;

            while(true) {
               char c = work[index];
               int key;
               switch(pos % 5) {
               case 0:
                  key = 18;
                  break;
               case 1:
                  key = 7;
                  break;
               case 2:
                  key = 127;
                  break;
               case 3:
                  key = 78;
                  break;
               default:
                  key = 111;
               }

               work[index] = (char)(c ^ key);
               ++pos;
               if (limit != 0) {
                  break;
               }

               work = buffer;
               index = limit;
            }

            mode = 1;
            continue;
         }

         if (limit <= pos) {
            decoded = (new String(buffer)).intern();
            break;
         }

         mode = 0;
      }

      decodedText = decoded;
   }

   protected double minX = 0.0D;
   protected double minY = 0.0D;
   protected double cellWidth = 100.0D;
   protected double cellHeight = 100.0D;
   protected int columns = 1;
   protected int rows = 1;
   public double pointerX = 0.0D;
   public double pointerY = 0.0D;
   public int columnIndex = 0;
   public int rowIndex = 0;
   public static final String decodedText;

   public ExponentialLayer getGeometry() throws Exception {
      try {
         ExponentialLayer geometry = new ExponentialLayer(this.minX, this.minY, this.cellWidth, this.columns, this.rows);
         return geometry;
      } catch (Exception e) {
         ErrorLog.log(e);
         throw e;
      }
   }

   /**
    * Example with 5 columns: index 3 minus offset 4 gives 0, and index 3 plus offset 4 gives 4.
    * With 0 columns, both helpers return -1 because the upper bound is applied last.
    */
   protected int clampColumnMinus(int index, int offset) {
      int result = Math.max(0, index - offset);
      result = Math.min(this.columns - 1, result);
      return result;
   }

   protected int clampColumnPlus(int index, int offset) {
      int result = Math.max(0, index + offset);
      result = Math.min(this.columns - 1, result);
      return result;
   }

   protected int clampRowMinus(int index, int offset) {
      int result = Math.max(0, index - offset);
      result = Math.min(this.rows - 1, result);
      return result;
   }

   protected int clampRowPlus(int index, int offset) {
      int result = Math.max(0, index + offset);
      result = Math.min(this.rows - 1, result);
      return result;
   }

   public SubGrid getSubGrid(int factor) throws Exception {
      try {
         // A factor below 1 is raised to 1, which also keeps the divisions below from dividing by
         // zero. Counts round up, so 10 columns with factor 3 give 4 coarse columns, and the last
         // one covers a single fine cell.
         factor = Math.max(factor, 1);
         int subColumns = this.columns / factor;

         try {
            if(this.columns % factor != 0) {
               ++subColumns;
            }
         } catch (Exception e) {
            throw e;
         }

         int subRows = this.rows / factor;

         try {
            if(this.rows % factor != 0) {
               ++subRows;
            }
         } catch (Exception e) {
            throw e;
         }

         double subWidth = factor * this.cellWidth;
         double subHeight = factor * this.cellHeight;
         // The new origin is the centre of the first block of factor cells. Factor 3 with
         // cellWidth 100 gives minX + 100, the centre of fine cell 1; factor 2 gives minX + 50,
         // halfway between cells 0 and 1.
         double centerX = this.minX + (factor / 2.0D - 0.5D) * this.cellWidth;
         double centerY = this.minY + (factor / 2.0D - 0.5D) * this.cellHeight;
         SubGrid subGrid = new SubGrid(centerX, centerY, subWidth, subHeight, subColumns, subRows);
         return subGrid;
      } catch (Exception e) {
         ErrorLog.log(e);
         throw e;
      }
   }

   public double getMinY() {
      return this.minY;
   }

   public double getCellHeight() {
      return this.cellHeight;
   }

   public int getRows() {
      return this.rows;
   }

   public double getMinX() {
      return this.minX;
   }

   public double getCellWidth() {
      return this.cellWidth;
   }

   public int getColumns() {
      return this.columns;
   }

   public void setPosition(double x, double y) throws Exception {
      try {
         this.pointerX = x;
         this.pointerY = y;
         // Indices round to the nearest cell centre and are then clamped. With minX 0 and
         // cellWidth 100, x = 149 gives column 1, x = 151 gives column 2, and x = -80 rounds to -1
         // and is clamped to 0.
         this.columnIndex = (int)Math.round((x - this.minX) / this.cellWidth);
         this.columnIndex = Math.max(this.columnIndex, 0);
         this.columnIndex = Math.min(this.columnIndex, this.columns - 1);
         this.rowIndex = (int)Math.round((y - this.minY) / this.cellHeight);
         this.rowIndex = Math.max(this.rowIndex, 0);
         this.rowIndex = Math.min(this.rowIndex, this.rows - 1);
      } catch (Exception e) {
         ErrorLog.log(e);
         throw e;
      }
   }

   public boolean isSameGridAs(Grid other) throws Exception {
      try {
         // The other grid runs the comparison with this grid's values; every tolerance is an
         // absolute difference, so swapping the two grids gives the same answer.
         boolean same = other.matchesGeometry(this.minX, this.minY, this.cellWidth, this.cellHeight, this.columns, this.rows);
         return same;
      } catch (Exception e) {
         ErrorLog.log(e);
         throw e;
      }
   }

   public boolean matchesGeometry(double x, double y, double width, double height, int columns, int rows) throws Exception {
      boolean offsetY;
      try {
         if(columns != this.columns) {
            return false;
         }

         if(rows != this.rows) {
            return false;
         }

         // Counts must match exactly, cell sizes within 0.01 and origins within 1.0. A difference
         // exactly equal to a tolerance still counts as a match.
         if(Math.abs(this.cellWidth - width) > 0.01D) {
            return false;
         }

         if(Math.abs(this.cellHeight - height) > 0.01D) {
            return false;
         }

         if(Math.abs(this.minX - x) > 1.0D) {
            return false;
         }

         offsetY = Math.abs(this.minY - y) > 1.0D;
      } catch (Exception e) {
         ErrorLog.log(e);
         throw e;
      }

      return offsetY?false:true;
   }
}
