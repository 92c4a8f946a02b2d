/*
 * Lets Gson read a JSON string as a Bitmap by passing its text to ConverterClass, so a Base64
 * image field becomes a decoded Bitmap, or null if it cannot be decoded.
 */
package com.renvidor.utils;

import android.graphics.Bitmap;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ImageDeserializer implements JsonDeserializer<Bitmap> {
    public Bitmap deserialize(JsonElement dataString, Type arg1, JsonDeserializationContext arg2) throws JsonParseException {



        return ConverterClass.getBitMapFromStringImage(dataString.getAsString());
    }
}
