package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Encodes a String when a is 0 and a Boolean for any other value of a, so one class covers both
 * primitive encoders.
 */
public final class b_2
implements ValueEncoder {
    public final int a;

    public b_2(int n) {
        this.a = n;
    }

    @Override
    public final void encode(Object object2, Object object3) throws IOException {
        switch (this.a) {
            default: {
                Boolean bl = (Boolean)object2;
                ValueEncoderContext context = (ValueEncoderContext)object3;
                context.add(bl);
                return;
            }
            // Case 0 falls out of the switch into the String path below; every other value returns
            // from the default branch.
            case 0: 
        }
        String string = (String)object2;
        ValueEncoderContext context = (ValueEncoderContext)object3;
        context.add(string);
    }
}
