// Stand-in for an obfuscated event class of an outside library (not served): named only as a type.
package common;

public class Event {
}
