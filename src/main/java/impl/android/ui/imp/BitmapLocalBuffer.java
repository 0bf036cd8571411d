/*
 * Caches bitmaps in the app's private files, one file per URL, with the file name made by
 * stripping parts of the URL. getBitmap reads and decodes a cached file and putBitmap writes a
 * PNG; the URL overloads convert to a string and delegate. Failures are logged and turned into a
 * null result or a skipped write, so callers treat null as a cache miss.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * 位图的本地缓冲池
 * 
 *
 */
public class BitmapLocalBuffer {

	/** 本应用的上下文 */
	private Context context;
	
	public BitmapLocalBuffer(Context context){
		this.context=context;
	}
	
	/**
	 * 将URL地址转换为本地缓存文件名，去掉"http"、"/"和":"
	 * @param original
	 * @return
	 */
	private String encode(String original){
		return original.replace("http", "").replace("/","").replace(":", "");
	}
	
	/**
	 * 返回url对应的本地缓存图片，没有或读取失败时返回null
	 * @param url
	 * @return
	 */
	public Bitmap getBitmap(String url){
		Bitmap cacheBitmap=null;
				
		// A null or blank URL skips the lookup and returns null.
		if(url==null||url.trim().length()==0);
		else{
			try {	
				//从本地取得
				FileInputStream fis=this.context.openFileInput(this.encode(url));
				// decodeStream returns null when the file is not a decodable image, so a corrupt
				// entry also reads as a miss.
				cacheBitmap=BitmapFactory.decodeStream(fis);
				fis.close();
				
				Log.d(this.getClass().getSimpleName(),"得到本地图片缓存: "+url);
			} catch (FileNotFoundException e1) {
				Log.d(this.getClass().getSimpleName(),"没有找到图片缓存: "+url);
				cacheBitmap=null;
			} catch (IOException e) {
				Log.w(this.getClass().getSimpleName(),"读取本地图片缓存失败，读取失败");
				cacheBitmap=null;
			} catch (Exception e) {
				Log.w(this.getClass().getSimpleName(),"读取本地图片缓存失败，位置原因");
				cacheBitmap=null;
			}
		}
		
		return cacheBitmap;
	}
	
	/**
	 * 取得url对应的图片
	 * @param url
	 * @return
	 */
	public Bitmap getBitmap(URL url){
		Bitmap map=null;
		
		if(url==null)
			map=null;
		else
			map=this.getBitmap(url.toString());
		
		return map;
	}
	
	/**
	 * 将一张位图存入本地缓存中
	 * @param url
	 * @param map
	 */
	public void putBitmap(String url,Bitmap map){
		// A null or blank URL, or a null bitmap, writes nothing.
		if(url==null||url.trim().length()==0)return;
		if(map==null)return;
						
		try {
			//文件写入文件缓冲区
			FileOutputStream fos=this.context.openFileOutput(this.encode(url),Context.MODE_PRIVATE);
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			
			// PNG is lossless, so the quality value 100 has no effect; the whole image is encoded
			// in memory before it is written.
			map.compress(CompressFormat.PNG, 100, baos);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			
			Log.d(this.getClass().getSimpleName(),"写入本地图片缓存: "+url);
		} catch (FileNotFoundException e) {
			Log.w(this.getClass().getSimpleName(),"图片存入本地缓存失败，没有找到文件");
			e.printStackTrace();
		} catch (IOException e) {
			Log.w(this.getClass().getSimpleName(),"图片存入本地缓存失败，写入失败");
			e.printStackTrace();
		} catch (Exception e){
			Log.w(this.getClass().getSimpleName(),"图片存入本地缓存失败，其他错误");
			e.printStackTrace();
		}
	}
	
	/**
	 * 将一张位图存入本地缓存中
	 * @param url
	 * @param map
	 */
	public void putBitmap(URL url,Bitmap map){
		// A null URL writes nothing.
		if(url!=null)
			this.putBitmap(url.toString(), map);
	}	
}
