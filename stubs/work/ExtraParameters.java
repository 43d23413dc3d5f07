// Stand-in for WorkManager's runtime extras (not served under this name): used here only as a type.
package work;

public class ExtraParameters {
}
