/**
 * Runs a chain of panel steps as one task: the first step yields records, and each later step
 * processes every record in turn, feeding its first output to the next. prepare checks the first
 * step and gives all steps one shared Context before matches starts pulling records and reporting
 * progress. Failures hide the task and put a message in description. A static flag shared by all
 * instances cuts the loops short after one pass.
 */
public class SequenceTask extends PersistableItem {


    public SequenceTask()
    {super();
        // Starts unlocked and unselected with quality 512; while the shared flag is set, each
        // construction increments AppContext.flowCounter.
        locked = false;
        name = encodedStrings[7];
        selected = false;
        quality = 512;
        if (flag) AppContext.flowCounter++;
    }

    public Controller steps;
    public Context context = new Context();
    protected BasePanel currentStep;

    @Override
    protected void onLoad()
    {
        try
        {
            // Reads name, selected and locked from config under keys in encodedStrings 3, 1 and 2;
            // name defaults to encodedStrings 0.
            name = config.readString(encodedStrings[3], encodedStrings[0]);
            selected = config.readBoolean(encodedStrings[1], false);
            locked = config.readBoolean(encodedStrings[2], false);
        }
        catch (Exception error)
        {
            ErrorLog.log(error);
        }
    }

    protected boolean prepare()
    {
        try
        {
            // Each failed check sets description to its own message and hides the task, and
            // matches then returns false without running.
            if (steps.size() < 1)
            {
                description = encodedStrings[4];
                hidden = true;
                return false;
            }

            currentStep = steps.get(0);
            if (!currentStep.isReady())
            {
                description = encodedStrings[6];
                hidden = true;
                return false;
            }
            if (!currentStep.isValid())
            {
                description = encodedStrings[5];
                hidden = true;
                return false;
            }
            // Every step gets the same Context object, marked active, before each is initialized
            // in order.
            context.active = true;
            for(int index = 0; index < steps.size(); index++)
            {
                steps.get(index).context = context;
                steps.get(index).initialize();
                if (flag) break;
            }
            return true;
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
            description = e.getMessage();
            hidden = true;
            // Flips the shared flag when AppContext.flowCounter is nonzero.
            if(AppContext.flowCounter!=0){flag=!flag;}
            return false;
        }
    }

    @Override
    public boolean matches(ProgressListener progress)
    {
        try
        {
            if (!prepare()) return false;
            // Runs until the first step has no more records or cached is set.
            while(currentStep.hasNext() && !cached)
            {
                DataSet matchRecord = currentStep.next();
                // Starts at 1 because step 0 is the source; each panel's output 0 becomes the next
                // panel's input.
                for(int index = 1; index < steps.size(); index++)
                {
                    BasePanel panel = steps.get(index);
                    panel.process(matchRecord);
                    matchRecord = panel.getOutput(0);
                    if (flag) break;
                }
                progress.update(currentStep.getProgress());
                progress.setStatus(currentStep.status);
                if (flag) return true;
            }
            return true;
        }
        catch (Exception error)
        {
            ErrorLog.log(error);
            description = error.getMessage();
            hidden = true;
            return false;
        }
    }

    private static final String[] encodedStrings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    static String decode(String enc)
    {
        char[] r = enc.toCharArray();
        for(int i=0;i<r.length;i++){r[i]=(char)(r[i]^(((i%5==3)?72:(i%5==2)?40:(i%5==1)?50:(i%5==0)?47:4)));}
        return new String(r).intern();
    }

    public static boolean flag=false;

}
