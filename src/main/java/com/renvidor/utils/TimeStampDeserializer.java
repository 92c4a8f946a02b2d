/*
 * Lets Gson read a JSON string as a java.sql.Timestamp through Timestamp.valueOf, which accepts
 * only the form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws IllegalArgumentException otherwise.
 */
package com.renvidor.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.sql.Timestamp;

public class TimeStampDeserializer implements JsonDeserializer<Timestamp> {
    public Timestamp deserialize(JsonElement dataString, Type arg1, JsonDeserializationContext arg2) throws JsonParseException {
		return Timestamp.valueOf(dataString.getAsString());
    }
}
