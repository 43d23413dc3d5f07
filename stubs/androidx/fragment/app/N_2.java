// Stand-in for an obfuscated AndroidX Fragment class (not served): an activity type, named only as a cast target.
package androidx.fragment.app;

import activity.HostActivity;

public interface N_2 extends HostActivity {
}
