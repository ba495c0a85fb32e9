/*
 * Gson adapter for Double that reads JSON numbers directly and numeric strings by parsing,
 * defaulting to 0.0 for an empty or unparsable string and throwing IllegalArgumentException after
 * skipping any other token.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleAdapter extends TypeAdapter<Double> {
    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
                return in.nextDouble();
            case NULL:
                in.nextNull();
                return null;
            case STRING: {
                String value = in.nextString();
                if (value == null || "".equals(value)) {
                    return 0D;
                } else {
                    try {
                        // parseDouble trims surrounding spaces and accepts forms like "1e3" or
                        // "NaN"; text such as "abc" lands in the catch and gives 0.0.
                        return Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        return 0D;
                    }
                }
            }
        }
        in.skipValue();
        throw new IllegalArgumentException();
    }
}
