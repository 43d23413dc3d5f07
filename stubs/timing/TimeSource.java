// Stand-in for a time-source marker interface (renamed in this build); no member is used.
package timing;

public interface TimeSource {
}
