/*
 * Gson adapter for Boolean that also accepts strings and numbers, and throws
 * IllegalArgumentException after skipping any other token.
 */
package com.alrerix.package_.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanAdapter extends TypeAdapter<Boolean> {
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            case STRING:
                // Only "true" in any letter case gives true; "yes" or "1" as text give false.
                return Boolean.parseBoolean(in.nextString());
            case NUMBER:
                // 0 gives false, and any other int such as -3 gives true.
                int iv = in.nextInt();
                return iv != 0;
        }
        in.skipValue();
        throw new IllegalArgumentException();
    }
}
