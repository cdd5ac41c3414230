/**
 * Sets one column of the current document's table to zero in every row and then commits the table.
 * The constructor marks the task locked and unselected with quality 512. matches walks the rows
 * from 0, reporting progress every 100000 rows as a percentage, so row 200000 of 400000 reports
 * 50. If SemblanceJob.abortRequested becomes set it returns false before committing; a table with
 * no rows commits at once and returns true. On any exception it logs, stores the message in
 * description, hides the task and returns false.
 */
public class ZeroFillTask extends PersistableItem
	{
	private static final String[] strings ;
	
	// the string table is stored XOR-encoded and decoded once at class load
	static
		{
		String[] encoded = { "", "" } ;
		strings = new String[encoded.length] ;
		for (int index = 0 ; index < encoded.length ; ++index)
			{
			char[] dd = encoded[index].toCharArray() ;
			for (int bb = 0 ; bb < dd.length ; ++bb)
				{
				char ch = dd[bb] ;
				switch (bb % 5)
					{
					case 0 : ch = (char) (ch ^ 30) ; break ;
					case 1 : ch = (char) (ch ^ 70) ; break ;
					case 2 : ch = (char) (ch ^ 57) ; break ;
					case 3 : ch = (char) (ch ^ 33) ; break ;
					default : ch = (char) (ch ^ 104) ; break ;
					}
				dd[bb] = ch ;
				}
			strings[index] = (new String (dd)).intern() ;
			}
		} 
	
	public ZeroFillTask()
		{
		this.locked = true ;
		this.name = strings[0] ;
		this.selected = false ;
		this.quality = 512 ;
		}
	
	@Override
	protected void onLoad()
		{
		}
	
	@Override
	public boolean matches (ProgressListener pl) 
		{
		boolean stop = SemblanceJob.abortRequested ;
		try
			{
			DataTable2 table = AppContext.getInstance().getDocument().getTable() ;
			long nrows = table.getRowCount() ;
			int columnIndex = table.getColumnIndex (ZeroFillTask.strings[1]) ;
			for (long row = 0 ; row < nrows ; ++row)
				{
				table.setValue (row, columnIndex, 0) ;
				if (row % 100000 == 0)
					pl.setProgress (100.0 * row / nrows) ;
				if (SemblanceJob.abortRequested)
					return false ;
				}
			table.commit() ;
			return true ;
			}
		catch (Exception e)
			{
			ErrorLog.log (e) ;
			this.description = e.getMessage() ;
			this.hidden = true ;
			}
		return false ;
		}
	}
