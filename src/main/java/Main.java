// Starts the program: a job worker when the arguments name one, else the Launcher's chooser and the window it opens.
public class Main
{
    public static void main(String[] args)
    {
        // The job path never opens a window; a null from the launcher ends the program.
        if (FileStore.getInstance().hasRequiredArgs(args))
        {
            // the job's files are in the user's data folder
            Application.instance().prepare();
            FileStore.getInstance().runCommand(args);
        }
        else if (Launcher.launch("Survey", 1, args) == null) System.exit(0);
    }
}
