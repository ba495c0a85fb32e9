/*
 * Gson adapter for Integer that tolerates fractional, oversized and textual input by truncating or
 * falling back to 0, returns null for JSON null, and skips any other token before throwing
 * IllegalArgumentException.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class IntegerAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case NUMBER:
                try {
                    return in.nextInt();
                } catch (NumberFormatException e) {
                    // A failed nextInt leaves the value unconsumed, so it is re-read as a double
                    // and cast: 2.9 gives 2, and 3000000000 saturates to 2147483647.
                    return (int) in.nextDouble();
                }
            case NULL:
                in.nextNull();
                return null;
            case STRING:
                String sv = in.nextString();
                if (sv == null || "".equals(sv)) {
                    return 0;
                } else {
                    try {
                        return Integer.parseInt(sv);
                    } catch (NumberFormatException e) {
                        try {
                            // This fallback goes through double, like the number path, so "2.9"
                            // gives 2.
                            return (int) new BigDecimal(sv).doubleValue();
                        } catch (NumberFormatException e1) {
                            // Non-numeric text such as "abc" fails both parses and ends here as 0
                            // instead of an error.
                            return 0;
                        }
                    }
                }
        }
        in.skipValue();
        throw new IllegalArgumentException();
    }
}
