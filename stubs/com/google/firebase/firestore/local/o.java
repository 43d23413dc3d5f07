// Stand-in for an obfuscated class of the Firestore SDK (not served): the local store, holding the parts its callers reach into.
package com.google.firebase.firestore.local;

import android.util.SparseArray;
import bundles.BundleRecord;
import com.google.protobuf.l_2;
import common.LocalDatabase;
import java.util.HashMap;

public class o {
    public LocalDatabase a;
    public MutationQueue c;
    public TargetCache i;
    public BundleCache j;
    public final SparseArray<d0_2> k = new SparseArray<>();
    public final HashMap<Object, Integer> l = new HashMap<>();
    public final TargetIds m = new TargetIds();
    public ReferenceSet h_2;

    public interface MutationQueue {
        void c(l_2 streamToken);
    }

    public interface TargetCache {
        void addTarget(d0_2 target);
    }

    public interface BundleCache {
        void d(BundleRecord bundle);
    }

    public interface ReferenceSet {
        Iterable<?> k(int targetId);
    }

    public static class TargetIds {
        public int nextId;
    }
}
