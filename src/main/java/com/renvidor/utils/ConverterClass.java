/*
 * Turns a Base64 image string into a Bitmap for the JSON adapters.
 */
package com.renvidor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ConverterClass {
	
	
	/**
	 * Null input gives null. Otherwise the decoded bitmap is re-encoded to PNG and decoded again,
	 * so the returned Bitmap is a new one built from PNG bytes.
	 */
	public static Bitmap getBitMapFromStringImage(String imageString){
		
		Bitmap bitmap = null;
		
		if(imageString != null){
			
			byte[]encodeByte=Base64.decode(imageString,Base64.DEFAULT);
			
		    Bitmap decodedBitmap =   BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		    // Bytes that are not a readable image give null here, before any PNG step.
		    if (decodedBitmap == null) {
		    	return null;
		    }
			
			
			//Convert bitmap to byte array
			    ByteArrayOutputStream BStream = new ByteArrayOutputStream();
			    decodedBitmap.compress(Bitmap.CompressFormat.PNG, 100, BStream);
			    byte[] pngBytes = BStream.toByteArray(); 

			//Convert byte array to bitMap
			    InputStream inputStream  = new ByteArrayInputStream(pngBytes);
			    bitmap   = BitmapFactory.decodeStream(inputStream);

		}
		
		 
		
		return bitmap;
	}

}
