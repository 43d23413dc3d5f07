// Stand-in for an obfuscated converter interface merged in this build: builds an attribute collection from attributes.
package com.google.protobuf;

import attributes.AttributeRecord;
import java.util.List;

public interface Q_2 {
    AttributeRecord fromAttributes(List<?> attributes);
}
