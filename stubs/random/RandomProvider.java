// Stand-in for an outside library's source of random number generators (obfuscated, not served).
package random;

import java.util.Random;

public interface RandomProvider {
    Random get();
}
