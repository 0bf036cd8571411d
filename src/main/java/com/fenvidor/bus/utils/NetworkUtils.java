/*
 * Downloads the whole body at a URL into memory and decodes it as a Bitmap. Null means no bytes,
 * undecodable data or any exception.
 */
package com.fenvidor.bus.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NetworkUtils {

	public static Bitmap getImageFromURL(URL url){
		Bitmap bitmap=null;
		try {
			URLConnection connection = url.openConnection();
			InputStream in = connection.getInputStream();
			byte[] b=new byte[1024];
			int c=0;
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			// Copies in chunks of up to 1024 bytes until read returns -1, so the full body sits in
			// memory before decoding.
			while((c=in.read(b))!=-1){
				bos.write(b,0,c);
			}
			byte[] bb=bos.toByteArray();
			if(bb==null||bb.length==0){
				Log.d("net image", "failed get image from"+url.toString());
				return null;
			}
			bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);

			if (bitmap == null) {
				Log.d("net image", "failed get image from"+url.toString());
			}
		} catch (Exception e) {
			// Every failure, including I/O errors, is swallowed here, and bitmap stays null.
			e.printStackTrace();
		}
		return bitmap;
	}
}
