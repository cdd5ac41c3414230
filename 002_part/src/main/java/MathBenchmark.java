/*
 * Runs a CPU benchmark that sums natural and base-10 logarithms over two nested loops whose sizes
 * come from the settings node. getSettings stores the default loop counts and run reads them back,
 * checking the cancelled flag as it goes. saveReport writes a new SettingsFile under a unique name
 * and records that path in the same settings node.
 */
import java.io.File;

public class MathBenchmark extends Benchmark
{
	@Override
	public String getName()
	{
		return strings[0];
	}
	
	@Override
	public ConfigNode getSettings()
	{
		try
		{
			// Each call writes the defaults 2000 and 1000000, overwriting any counts set earlier.
			settings.setInt(strings[2], 2000);
			settings.setInt(strings[1], 1000000);
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
		
		return settings;
	}
	
	@Override
	public void cleanup()
	{
	}
	
	@Override
	public void run() throws Exception
	{
		int flag = SettingsFile.flag;
		
		try
		{
			int outerCount = settings.getInt(strings[2], 2000);
			int innerCount = settings.getInt(strings[1], 1000000);
	
			double d=0;	
			double e=0;
			for (int i=1; i<=outerCount; i++)
			{
				// Cancellation is checked only between outer passes, so a stop request can wait
				// for up to one full inner loop.
				if (cancelled)
				{
					return;
				}
				
				// j starts at 1 and stops below innerCount, so the defaults give 2000 × 999999
				// pairs of logarithms.
				for (int j=1; j<innerCount; j++)
				{
					double f=Math.log(1+i+j);
					double g=Math.log10(1+i+j);
					d+=f;
					e+=g;
					// keep the running sums bounded
					while (d>10000000000L)
					{
						d/=10;
						if (flag != 0)
						{
							break;
						}
					}
					while (e>10000000000L)
					{
						e/=10;
						if (flag != 0)
						{
							break;
						}
					}
					if (flag != 0)
					{
						break;
					}
				}
				
				if (flag != 0)
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	static private final String[] strings= {
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble("")
	};
	
	// strings are stored XOR-scrambled with a five-step key
	static private String unscramble(String text)
	{
		char[] chars = text.toCharArray();
		for (int i=0; i<chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 57;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 125;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public static void saveReport(MathBenchmark mathBenchmark)
	{
		try
		{
			String tmpFileName=FileStore.getInstance().createUniqueName();
			String settingsPath=tmpFileName+File.separator+strings[3];
			
			SettingsFile settingsObj = new SettingsFile();
			
			SettingsFile.write(settingsPath,settingsObj);
			
			ConfigNode mathNode = mathBenchmark.getSettings();
			mathNode.setString(strings[4],settingsPath);
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	} 
}
