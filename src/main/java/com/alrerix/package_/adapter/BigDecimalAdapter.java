/*
 * Gson adapter that writes BigDecimal as a JSON number and reads numbers or strings into
 * BigDecimal, mapping an empty string to zero and unparsable text or other tokens to null.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class BigDecimalAdapter extends TypeAdapter<BigDecimal> {
    @Override
    public void write(JsonWriter out, BigDecimal value) throws IOException {
        out.value(value);
    }

    @Override
    public BigDecimal read(JsonReader in) throws IOException {
        // Numbers are read as their literal text, so 0.10 keeps scale 2 with no double rounding.
        switch (in.peek()) {
            case NUMBER:
            case STRING:
                String value = in.nextString();
                if (value == null || "".equals(value)) {
                    return new BigDecimal(0);
                } else {
                    try {
                        return new BigDecimal(value);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            case NULL:
                in.nextNull();
                return null;
            // These tokens fall out of the switch to skipValue, which consumes the value before
            // null is returned.
            case BOOLEAN:
            case BEGIN_ARRAY:
            case END_ARRAY:
            case BEGIN_OBJECT:
            case END_OBJECT:
            case NAME:
            case END_DOCUMENT:
        }
        in.skipValue();
        return null;
    }
}
