/*
 * Gson adapter for Long that reads integral numbers directly and routes fractional or oversized
 * numbers and strings through BigDecimal, giving 0 for empty or unparsable strings and null for
 * JSON null.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class LongAdapter extends TypeAdapter<Long> {
    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
                try {
                    return in.nextLong();
                } catch (NumberFormatException e) {
                    // After a failed nextLong the literal is still pending, so nextString re-reads
                    // it; longValue drops the fraction, so 1.9 gives 1, and keeps only the low 64
                    // bits of larger values.
                    return new BigDecimal(in.nextString()).longValue();
                }
            case NULL:
                in.nextNull();
                return null;
            case STRING:
                String sv = in.nextString();
                if (sv == null || "".equals(sv)) {
                    return 0L;
                } else {
                    try {
                        return Long.parseLong(sv);
                    } catch (NumberFormatException e) {
                        try {
                            return new BigDecimal(sv).longValue();
                        } catch (NumberFormatException e1) {
                            // Text like "abc" gives 0.
                            return 0L;
                        }
                    }
                }
        }
        in.skipValue();
        throw new IllegalArgumentException();
    }
}
