// Stand-in for a stack-trace trimming interface (renamed in this build).
package trace;

public interface StackTraceTrimmer {
    StackTraceElement[] trimStackTrace(StackTraceElement[] elements);
}
