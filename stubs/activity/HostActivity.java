// Stand-in for an obfuscated AndroidX activity type (not served): an owner of a lifecycle.
package activity;

import androidx.lifecycle.LifecycleOwner;

public interface HostActivity extends LifecycleOwner {
}
