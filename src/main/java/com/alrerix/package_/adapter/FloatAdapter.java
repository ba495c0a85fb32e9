/*
 * Gson adapter for Float that works like the Double adapter: numbers and numeric strings are read,
 * empty or bad strings give 0, and other tokens are skipped before IllegalArgumentException.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatAdapter extends TypeAdapter<Float> {
    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
                // The number is parsed as a double and narrowed, so 0.1 becomes the nearest float
                // and values beyond the float range become infinity.
                return (float) in.nextDouble();
            case NULL:
                in.nextNull();
                return null;
            case STRING: {
                String value = in.nextString();
                if (value == null || "".equals(value)) {
                    return 0F;
                } else {
                    try {
                        return Float.parseFloat(value);
                    } catch (NumberFormatException e) {
                        return 0F;
                    }
                }
            }
        }
        in.skipValue();
        throw new IllegalArgumentException();
    }
}
