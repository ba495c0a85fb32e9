/*
 * Gson adapter that writes Long values as they are and reads them leniently, turning string and
 * non-integral number tokens into a long and rejecting booleans, arrays and objects after skipping
 * them.
 */
package com.alrerix.package_.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.math.BigDecimal;

import lombok.SneakyThrows;

public class LongTypeAdapter extends TypeAdapter<Long> {
    @Override
    @SneakyThrows
    public void write(JsonWriter out, Long value) {

        out.value(value);
    }

    @Override
    @SneakyThrows
    public Long read(JsonReader in) {
        switch (in.peek()) {
            case STRING:
                String value = in.nextString();
                // Empty text gives 0, while a JSON null token gives null.
                if (value == null || "".equals(value)) {
                    return 0L;
                }
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException ignored) {
                    try {
                        // Text that Long.parseLong rejects, such as "12.7" or "1e3", goes through
                        // BigDecimal and gives 12 and 1000; text that neither parser accepts gives
                        // 0.
                        BigDecimal bigDecimal = new BigDecimal(value);
                        return bigDecimal.longValue();
                    } catch (NumberFormatException e) {

                        return 0L;
                    }

                }
            case NUMBER:
                //返回数字甚至返回浮点类型，做一个强制兼容吧
                try {
                    return in.nextLong();
                } catch (NumberFormatException ignored) {
                    // When nextLong fails on 3.9, the reader keeps that token, so nextString reads
                    // "3.9" and the result is 3.
                    BigDecimal bigDecimal = new BigDecimal(in.nextString());
                    return bigDecimal.longValue();

                }
            case NULL:
                in.nextNull();
                return null;
            case BOOLEAN:
            default:
                in.skipValue();
                throw new IllegalArgumentException();
        }
    }


}
