// Stand-in for an obfuscated class of Firebase App Check (not served): the token storage, holding its preferences and the log tag.
package appcheck;

import inject.LazyProvider;

public class Settings {
    public static final Tag logger = new Tag("FirebaseAppCheck");
    public LazyProvider preferences;

    public static final class Tag {
        public final Object tag;

        Tag(Object tag) {
            this.tag = tag;
        }
    }
}
