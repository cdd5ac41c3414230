/*
 * Wraps one Image so it can be offered through Java data transfer, for example to the clipboard,
 * and supports only DataFlavor.imageFlavor. getTransferData hands back the stored image only for
 * that flavor and only when an image is present.
 */
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

// Transferable that contains a single Image.
// The list of supported flavors contains only imageFlavor.

class ImageTransferable implements Transferable
{
  final Owner host;
  Image image;

  public ImageTransferable(Owner owner, Image img)
  {
    host=owner; image=img;
  }

  // Transferable

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,IOException
  {
    // The request fails if the flavor is not imageFlavor or if the image is null.
    if (!flavor.equals(DataFlavor.imageFlavor)||(image==null)) throw new UnsupportedFlavorException(flavor);
    return image;
  }

  public DataFlavor [] getTransferDataFlavors()
  {
    // Each call builds a new array, so a caller that changes the returned array does not change
    // later answers.
    DataFlavor [] flavors={DataFlavor.imageFlavor};
    return flavors;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    DataFlavor [] flavors=getTransferDataFlavors();
    for (DataFlavor df : flavors) if (flavor.equals(df)) return true; 
    return false;
  }
}

//============================================================================================================//
