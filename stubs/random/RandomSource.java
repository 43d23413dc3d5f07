// Stand-in for an outside library's default random source (obfuscated, not served): the current thread's generator.
package random;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomSource {
    public static final RandomProvider DEFAULT = ThreadLocalRandom::current;
}
