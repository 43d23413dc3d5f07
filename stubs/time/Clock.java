// Stand-in for a clock interface (renamed in this build).
package time;

public interface Clock {
    long currentTime();
}
