// Stand-in for an obfuscated class merged into the FlutterFire auth plug-in in this build: a task built from camera characteristics.
package io.flutter.plugins.firebase.auth;

import characteristics.CharacteristicsStore;

public final class h implements Runnable {
    private final CharacteristicsStore characteristics;
    private final int kind;

    public h(CharacteristicsStore characteristics, int kind) {
        this.characteristics = characteristics;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
