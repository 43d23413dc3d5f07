// Stand-in for an outside library's shared empty arrays (obfuscated, not served).
package schema;

import descriptors.Descriptor;

public final class EmptyArrays {
    public static final Descriptor[] DESCRIPTORS = new Descriptor[0];
}
