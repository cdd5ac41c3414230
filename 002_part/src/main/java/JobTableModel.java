import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/*
 * This is the data source for the job table control.
 */
@SuppressWarnings("serial")
public class JobTableModel extends AbstractTableModel implements DataListener {
	
	// our list of job Ids from the file store
	ArrayList<String> jobIds = new ArrayList<String>();
	
	// register for job change notifications and load the first list
	public JobTableModel() {
		try {
			FileStore.getInstance().addEntryListener("", this);
			refresh();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	// pull a new list of job ids
	public void refresh() {
		try {
			jobIds = FileStore.getInstance().getNames();
			fireTableDataChanged();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	// one row per job id
	@Override
	public int getRowCount() {
		return jobIds.size();
	}
	
	// we like to see job details in columns
	@Override
	public int getColumnCount() {
		return 10;
	}
	
	// show the human readable header
	@Override
	public String getColumnName(int column) {
		if (column==0) {
			return strings[1];
		}
		if (column==1) {
			return strings[6];
		}
		if (column==2) {
			return strings[3];
		}
		if (column==3) {
			return strings[7];
		}
		if (column==4) {
			return strings[5];
		}
		if (column==5) {
			return strings[0];
		}
		if (column==6) {
			return strings[4];
		}
		if (column==7) {
			return strings[8];
		}
		if (column==8) {
			return strings[2];
		}
		if (column==9) {
			return strings[9];
		}
		// default
		return "";
	}

	// the type of each column
	@Override
	public Class<?> getColumnClass(int column) {
		if (column==0) {
			return String.class;
		}
		if (column==1) {
			return String.class;
		}
		if (column==2) {
			return String.class;
		}
		if (column==3) {
			return int.class;
		}
		if (column==4) {
			return String.class;
		}
		if (column==5) {
			return String.class;
		}
		if (column==6) {
			return String.class;
		}
		if (column==7) {
			return String.class;
		}
		if (column==8) {
			return String.class;
		}
		if (column==9) {
			return Job.class;
		}
		// default to string
		return String.class;
	}

	// only the last column can be edited
	@Override
	public boolean isCellEditable(int arg0, int arg1) {
		if (arg1==9) {
			return true;
		}
		return false;
	}

	// mix and match data from the store for display by the table
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			String fullJobName = jobIds.get(rowIndex);
			Job job = FileStore.getInstance().get(fullJobName);
			
			if (0 == columnIndex) {
				// job name
				return ((null != job) ? job.getName() : "");
			}
			else if (1 == columnIndex) {
				// overall status
				return  ((null != job) ? job.getStatus().toString() : "");
			}
			else if (2 == columnIndex) {
				// detail column
				if (null == job) {
					return 0;
				}
				if (job.getStatus() == JobStatus.Working) {
					return job.getDetail();
				}
				else if (job.getStatus() == JobStatus.FinishedFailure) {
					Exception failure = job.getError();
					if (null != failure) {
						return strings[13] + failure.getMessage(); 
					}
				}
				return "";
			}
			else if (3 == columnIndex) {
				// progress is returned as an integer
				return ((null != job) ? (int)job.getProgress() : "");
			}
			else if (4 == columnIndex) {
				// created date
				if (null == job) {
					return "";
				}
				Date created = job.getCreated();
				if (created.getTime() == 0) {
					return "";
				}
				return created.toString();
			}
			else if (5 == columnIndex) {
				// started date
				if (null == job) {
					return "";
				}
				Date started = job.getStarted();
				if (started.getTime() == 0) {
					return "";
				}
				return started.toString(); 
			}
			else if (6 == columnIndex) {
				// finished date
				if (null != job) {
					Date finished = job.getFinished();
					if (finished.getTime() != 0) {
						return finished.toString();
					}
				}
				return "";
			}
			else if (7 == columnIndex) {
				// elapsed time 			
				if (job.getStatus() == JobStatus.Working) {
					// show elapsed time using now as end time
					return formatElapsed(
							job.getStarted()
							, job.getNow());
				}
				if (job.getStatus() == JobStatus.FinishedSuccess ||
						job.getStatus() == JobStatus.FinishedFailure ||
						job.getStatus() == JobStatus.FinishedHalted) 
				{
					// show elapsed time between actual start and actual finish
					return formatElapsed(
							job.getStarted()
							, job.getFinished());
				}
			}
			else if (8 == columnIndex) {
				// remaining time 			
				if (job.getStatus() == JobStatus.Working) {
					return formatRemaining(
							job.getStarted()
							, job.getNow()
							, job.getProgress());
				}
			}
			else if (9 == columnIndex) {
				// return the job itself, which may be null
				return job;
			}
			return "";
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
		return "";
	}

	// delete a set of jobs from the file store
	public void deleteJobs(int [] rowIndexes) {
		int primaryKey = 0;
		int guard = Job.loopGuard;
		try {
			ArrayList<String> keys = new ArrayList<String>();
			if (null == rowIndexes) {
				return;
			}
			for (int rowIndex : rowIndexes) {
				primaryKey = rowIndex;
				String key = jobIds.get(primaryKey); 
				keys.add(key);
				if (guard != 0) {
					break;
				}
			}
			FileStore.getInstance().removeAll(keys);
			refresh();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}	
	}
	
	// edited values are not written back
	@Override
	public void setValueAt(Object arg0, int arg1, int arg2) {
	}
	
	// update the display as jobs change
	@Override
	public void onJobChanged(String _id, Job oldJob, Job newJob) {
		try {
			refresh();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}	
	}
	
	// compute and return a string representing the amount of time remaining
	// until the passed in progress reaches 100%. If the calculation cannot be 
	// completed, no string is displayed.
	String formatRemaining(Date started, Date now, double progress) {
		try {
			if (null == started) {
				return "";
			}
			if (null == now) {
				return "";
			}
			long seconds = (now.getTime() - started.getTime() ) / 1000;
			double remaining = (100-progress);
			
			// nothing remains once progress reaches 100%
			if (0 >= remaining) {
				return strings[14];
			}
			seconds = (long)((seconds/progress)*remaining);
			long hours = seconds / 3600;
			long minutes = (seconds - (hours*3600))/60;
			seconds = seconds - (hours*3600) - (minutes*60);
			return strings[10] + Long.toString(hours) + strings[11] + Long.toString(minutes) + strings[12] + Long.toString(seconds);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}	
		return "";
	}
	
	String formatElapsed( Date started, Date finished) {
		try {
			if (null == started) {
				return "";
			}
			if (null == finished) {
				return "";
			}
			long seconds = (finished.getTime() - started.getTime() ) / 1000;
			long hours = seconds / 3600;
			long minutes = (seconds - (hours*3600))/60;
			seconds = seconds - (hours*3600) - (minutes*60);
			return strings[10] + Long.toString(hours) + strings[11] + Long.toString(minutes) + strings[12] + Long.toString(seconds);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
		return "";
	}

	private static final String [] strings;
	static {
		String [] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		String [] outs = new String[encoded.length];
		
		for (int i=0; i<encoded.length; i++) {
			char [] carr = encoded[i].toCharArray();
			
			// undo the xor with the five part key
			int index = 0;
			while (index < carr.length) {
				int key;
				switch (index % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 100;
					break;
				}
				carr[index] = (char)(carr[index] ^ key);
				index++;
			}
			outs[i] = new String(carr).intern();
		}
		strings = outs;
	}
}
