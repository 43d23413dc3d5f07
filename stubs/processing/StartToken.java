// Stand-in for a WorkManager internal token (not served): used here only as a type.
package processing;

public class StartToken {
}
