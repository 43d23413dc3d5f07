// Stand-in for an obfuscated worker interface of an outside library (not served).
package jobs;

public interface Worker {
    boolean isActive();
}
