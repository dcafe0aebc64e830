package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Encodes a String when type is 0 and a Boolean for any other value of type, so one class covers
 * both primitive encoders.
 */
public final class StringOrBooleanEncoder
implements ValueEncoder {
    public final int type;

    public StringOrBooleanEncoder(int type) {
        this.type = type;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // A value not of the type this encoder expects fails its cast with ClassCastException.
        switch (this.type) {
            default: {
                ((ValueEncoderContext) context).add((Boolean) value);
                return;
            }
            // Case 0 falls out of the switch into the String path below; every other value returns
            // from the default branch.
            case 0: 
        }
        ((ValueEncoderContext) context).add((String) value);
    }
}
