/*
 * Gson adapter that converts Joda DateTime values to JSON and back. Writing emits a JSON number of
 * epoch milliseconds, or a JSON null for a null value. Reading takes a null token as null and a
 * number as epoch milliseconds. Any other token is read as a string and tried against two DateUtil
 * patterns in turn.
 */
package com.nortevio.chart.typeAdapter;

import com.nortevio.chart.util.DateUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Writes a DateTime as epoch milliseconds and reads it back from epoch milliseconds or from date
 * strings.
 */
public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {
    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getMillis());
        }
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
        DateTime date = null;
        if (in.peek() == JsonToken.NULL) {
            // The null token has to be consumed so the reader moves past it before the method
            // returns null.
            in.nextNull();
        } else if (in.peek() == JsonToken.NUMBER) {
            // new DateTime(long) places the instant in Joda's default time zone.
            date = new DateTime(in.nextLong());
        } else {
            // Date strings are passed on to both date parsers.
            String json = in.nextString();
            date = deserializeToDate(json);
        }
        return date;
    }

    /**
     * Tries the date-and-time pattern first and then falls back to the date-only one. Any
     * exception from either parser is swallowed, so unparseable text becomes null instead of
     * failing the Gson read.
     */
    private synchronized DateTime deserializeToDate(String json) {
        DateTime date;

        try {
            date = DateUtil.parse_yyyyddMM_hhmmss(json);
        } catch (Exception e) {
            try {
                date = DateUtil.parse_yyyyddMM(json);

            } catch (Exception e1) {
                date = null;
            }
        }
        return date;
    }
}
