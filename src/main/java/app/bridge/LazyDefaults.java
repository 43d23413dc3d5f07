/*
 * Produces a value on demand through Function0.invoke, with the kind set at construction choosing
 * a fixed or freshly computed result. The Options constructor ignores its argument and always sets
 * kind 2.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import descriptors.Descriptor;

import io.flutter.plugins.firebase.functions.CloudFunctionsHostApi;

import java.util.ArrayList;
import java.util.Collection;

import random.RandomSource;

import schema.Defaults;
import schema.EmptyArrays;
import schema.Options;
import schema.ValueHolder;

import values.DefaultValue;

public final class LazyDefaults implements Function0<Object> {
    // Selects which value invoke() produces.
    public final int kind;

    public LazyDefaults(int kind) {
        this.kind = kind;
    }

    public LazyDefaults(Options options) {
        this.kind = 2;
    }

    @Override
    public final Object invoke() {

        switch (this.kind) {
            case 0: {

                return Unit.INSTANCE;
            }
            case 1: {

                return 33554432;
            }
            case 2: {

                // The list is created empty, so collection stays null and this case returns
                // EmptyArrays.DESCRIPTORS.
                Collection<Object> list = new ArrayList(0);
                Collection<Object> collection;

                if (!list.isEmpty()) {
                    collection = list;
                } else {
                    collection = null;
                }
                Descriptor[] descriptors;
                if (collection != null
                        && ((descriptors = collection.toArray(new Descriptor[0])) != null)) {
                    return descriptors;
                }

                return EmptyArrays.DESCRIPTORS;
            }
            case 3: {

                // nextInt(2147418112) yields 0 to 2147418111, so the result ranges from 65536 to
                // 2147483647, which is Integer.MAX_VALUE, and cannot overflow.
                return 65536 + RandomSource.DEFAULT.get().nextInt(2147418112);
            }
            case 4: {
                return CloudFunctionsHostApi.Companion.e();
            }
            // Any kind other than 0 through 4 returns a new ValueHolder around
            // DefaultValue.INSTANCE.
            default: {

                Defaults genericBinaryOp = Defaults.INSTANCE;
                DefaultValue value = DefaultValue.INSTANCE;
                return new ValueHolder(value);
            }
        }

    }
}
