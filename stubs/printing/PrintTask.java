// Stand-in for an obfuscated print-plug-in task (not served): holds its callback and print job.
package printing;

import android.print.PrintJob;

public class PrintTask {
    public PrintCallback callback;
    public PrintJob printJob;
}
