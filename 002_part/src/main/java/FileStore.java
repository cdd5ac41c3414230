import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * FileStore serves as a central access point for data file paths and   <br>
 * processing tasks.                                                    <br>
 * <br>
 */
public class FileStore
{
	String dir = "";
	String name = "";
	String path = "";
	boolean found = false;
	Exception error = null;
	String customRoot = "";
	String baseDir = "";
	DefaultTaskQueue queue = new DefaultTaskQueue();
	DataStore store = null;
	static FileStore instance = null;
	public static final String folderName = new String(NameCodec.decode("jva`T\u0003\u0003\u0003"));  
	private static final String[] strings = {
			new String(NameCodec.decode("aU")), // 0
			new String(NameCodec.decode("g`p_CGEqh|~U^g`p_SACbhy~")), // 1
			new String(NameCodec.decode("sfiAB")), // 2
			new String(NameCodec.decode("sfiAO@r`w`r")), // 3
			new String(NameCodec.decode("sfiAW\\eh")), // 4
			new String(NameCodec.decode("wbuR~W`rn")), // 5
			new String(NameCodec.decode("vBr`_|rhymhB`}m")), // 6
			new String(NameCodec.decode("aQiFtbrlyk^blTbdqa|)~`4")), // 7
			new String(NameCodec.decode("dhnzTO@rzxLfhnnzhr")), // 8
			new String(NameCodec.decode("bvT\u0003\u0003\u0003")), // 9
			new String(NameCodec.decode("bl^rm]@w@|~")), // 10
			new String(NameCodec.decode("bl^rm")), // 11
			new String(NameCodec.decode("bbh`f\\fg@~`\u0007)~`4B~}x}~@dcuzbbq@@@")), // 12
			new String(NameCodec.decode("ai}nQr`w`rU^g`p=\u0007)~`4Bv~thy}\u007f~@dcuzzvz>")), // 13
			new String(NameCodec.decode("sh|r]DFEsh|rU^g`p=\u0007)~`4Bv~thy}\u007f~@dcuzzvz>")), // 14
			new String(NameCodec.decode("^rv"))  // 15
	};

	FileStore()
	{
	}

	public static FileStore getInstance()
	{
		if (instance == null)
		{
			instance = new FileStore();
		}

		return instance;
	}

	public void addListener(StoreListener qa)
	{
		try
		{
			DataStore sa = getStore();
			sa.addListener(qa);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}

	public void removeListener(StoreListener qa)
	{
		try
		{
			DataStore sa = getStore();
			sa.removeListener(qa);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}

	public void addEntryListener(String s, EntryListener ra)
	{
		try
		{
			DataStore sa = getStore();
			sa.addEntryListener(s, ra);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}

	public boolean hasListener(StoreListener qa)
	{
		try
		{
			DataStore sa = getStore();
			return sa.hasListener(qa);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}

		return false;
	}

	public boolean hasEntryListener(String s, EntryListener ra)
	{
		try
		{
			DataStore sa = getStore();
			return sa.hasEntryListener(s, ra);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}

		return false;
	}

	public void removeEntryListener(EntryListener ra)
	{
		try
		{
			DataStore sa = getStore();
			sa.removeEntryListener(ra);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}

	public TaskQueue getQueue()
	{
		return queue;
	}

	public DataStore getStore()
		throws Exception
	{
		try
		{
			if (store == null )
			{
				store = new DataStore(getRootDir());
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		return store;
	}

	public void removeAll(ArrayList<String> uniqueNames)
	{
		try
		{
			if (uniqueNames == null )
			{
				return;
			}
			
			for(int i=0; i< uniqueNames.size(); i++)
			{
				String uniqueName = uniqueNames.get(i);
				remove(uniqueName);
			}
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}
	
	public void remove(String uniqueName)
	{
		try
		{
			DataStore sa = getStore();
			sa.remove(uniqueName);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}
	}
	
	public DataFile get(String uniqueName)
	{
		try
		{
			DataStore sa = getStore();
			return sa.get(uniqueName);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}

		return null;
	}

	public ArrayList<String> find(EntryFilter q)
	{
		ArrayList<String> list = new ArrayList<String>();
		
		try
		{
			DataStore sa = getStore();
			return sa.find(q);
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}

		return list;
	}
	
	public ArrayList<String> getNames()
	{
		ArrayList<String> uniqueNames = new ArrayList<String>();
		
		try
		{
			DataStore sa = getStore();
			return sa.getNames();
		}
		catch (Exception e)
		{
			ErrorLog.report(e);
		}

		return uniqueNames;
	}
	

	public void startProcess(String uniqueName, String processClass)
		throws Exception
	{
		String biotFilePath = uniqueNameToBinaryFilePath(uniqueName);
		String sotFilePath = uniqueNameToConfigFilePath(uniqueName);

		File biot = new File(biotFilePath);
		File sot = new File(sotFilePath);

		/*
		 *  Input files must exist
		 */
		try
		{

			if (!biot.exists())
			{
				throw new Exception(strings[14] + uniqueName);
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		try
		{

			if (!sot.exists())
			{
				throw new Exception(strings[13] + uniqueName);
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		DataFile data = DataFile.read(biotFilePath);

		ConfigNode cn = new ConfigNode();
		cn.load(sotFilePath);

		Object clazz = Class.forName(NameCodec.decode(processClass)).newInstance();
		try
		{

			if (!(clazz instanceof Processor))
			{
				throw new Exception(strings[12] + processClass + "");
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		Processor p = (Processor) clazz;
		ProcessTask taskItem = new ProcessTask(p, cn, data, biotFilePath);
		queue.add(taskItem);

		taskItem.start();
	}

	public String uniqueNameToOutputFilePath(String uniqueName)
		throws Exception
	{
		String outputFilePath = getRootDir() + File.separator + uniqueName + strings[4];

		return outputFilePath;
	}

	public String uniqueNameToBinaryFilePath(String uniqueName)
		throws Exception
	{
		String biotFilePath = getRootDir() + File.separator + uniqueName + strings[10];

		return biotFilePath;
	}

	public String uniqueNameToConfigFilePath(String uniqueName)
		throws Exception
	{
		String sotFilePath = getRootDir() + File.separator + uniqueName + strings[3];

		return sotFilePath;
	}

	public String uniqueNameToBinaryTempFilePath(String uniqueName)
		throws Exception
	{
		String tempFilePath = getRootDir() + File.separator + uniqueName + strings[2];

		return tempFilePath;
	}
	
	
	public void setBaseDir(String baseDir)
		throws Exception
	{
		File dir;
		
		dir = new File(baseDir);
		
		try
		{
			if (!dir.exists())
			{
				if (!dir.mkdirs())
				{
					throw new Exception(strings[1] + baseDir);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		
		this.baseDir = baseDir;
	}
	
	public String getBaseDir()
		throws Exception
	{
		if (!this.baseDir.equals(""))
		{
			File dir;
			
			dir = new File(this.baseDir);
			
			try
			{
				if (!dir.exists())
				{
					if (!dir.mkdirs())
					{
						throw new Exception(strings[1] + this.baseDir);
					}
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			
			return this.baseDir;
		}
		
		String appRootDir = Application.getInstance().getDataDir();
		
		String appDataDir = appRootDir + File.separator + folderName;

		File applicationDataDir = new File(appDataDir);

		try
		{
			if (!applicationDataDir.exists())
			{
				if (!applicationDataDir.mkdirs())
				{
					throw new Exception(strings[1] + appDataDir);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		return appDataDir;
	}

	String getRootDir()
		throws Exception
	{
		String appRootDir = Application.getInstance().getDataDir();

		if (!this.customRoot.equals(""))
		{
			appRootDir = this.customRoot;
		}

		String appDataDir = appRootDir + File.separator + strings[8];

		File applicationDataDir = new File(appDataDir);

		
		try
		{
			if (!applicationDataDir.exists())
			{
				if (!applicationDataDir.mkdirs())
				{
					throw new Exception(strings[1] + appDataDir);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		

		return appDataDir;
	}
	
	public boolean hasRequiredArgs(String [] args)
	{
		try
		{
			String processClass = getProcessClassArgValue(args);
			String uniqueName = getUniqueNameArgValue(args);

			try
			{
				if (processClass.equals("") ||  uniqueName.equals(""))
					{
						return false;
					}
					return true;
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	public void runCommand(String[] args)
	{
		try
		{
			String processClass = getProcessClassArgValue(args);
			String uniqueName = getUniqueNameArgValue(args);
			String message = getMessageArgValue(args);
	
			try
			{
				if (message.length() > 1)
				{
					ErrorLog.getInstance().log(message);
				}
			}
			catch(Exception e9)
			{
				throw e9;
			}
	
			startProcess(uniqueName, processClass);		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public String getMessageArgValue(String [] args)
	{
		if (args ==null )
		{
			return "";
		}
		
		for(int i=0;i<args.length-1; i++)
		{
			String key = args[i];
			String val= args[i+1];

			if (key.equals(strings[9]))
			{
				return val;
			}
		}
		
		return "";
	}
	
	public String getUniqueNameArgValue(String [] args)
	{
		if (args ==null )
		{
			return "";
		}
		
		for(int i=0;i<args.length-1; i++)
		{
			String key = args[i];
			String val= args[i+1];

			if (key.equals(strings[15]))
			{
				return val;
			}
		}
		
		return "";
	}
	
	public String getProcessClassArgValue(String [] args)
	{
		if (args ==null )
		{
			return "";
		}
		
		for(int i=0;i<args.length-1; i++)
		{
			String key = args[i];
			String val= args[i+1];

			if (key.equals(strings[11]))
			{
				return val;
			}
		}
		
		return "";
	}
	
	public void setCustomRoot(String rootDir)
	{
		this.customRoot = rootDir;
	}

	public String getCustomRoot()
	{
		return this.customRoot;
	}

	public void resolveRoot(String prefix, String uniqueName)
	{
		String bitsPath = "";

		try
		{
			found = false;
			
			String candidate = prefix + File.separator + uniqueName;
			
			File pre = new File(prefix);
			if (new File(candidate).exists())
			{
				name = uniqueName;
				dir = prefix;
				path = candidate;
				found = true;
				return;
			}
			
			// fall back to a folder two levels above the prefix
			pre = pre.getParentFile();
			pre = pre.getParentFile();
			
			bitsPath = pre.getPath() + File.separator + strings[5];

			candidate = bitsPath + File.separator + uniqueName;

			if (new File(candidate).exists())
			{
				name = uniqueName;
				dir = prefix;
				path = candidate;
				found = true;
				return;
			}
			
			error = new Exception(strings[7]+uniqueName+strings[6]+prefix);
			
		}
		catch (Exception ex)
		{
			error = ex;
			throw ex;
		}
	}

	
	
	public String createUniqueName()
	{
		try
		{
			String appDataDir = getBaseDir();
			String idString = NameGenerator.generate(appDataDir, UUID.randomUUID().toString());
			
			return idString;
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
		}
		
		return strings[0];
	}
}
