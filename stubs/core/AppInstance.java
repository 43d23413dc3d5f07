// Stand-in for a Firebase core class (not served): an app instance, used here only as a type.
package core;

public class AppInstance {
}
