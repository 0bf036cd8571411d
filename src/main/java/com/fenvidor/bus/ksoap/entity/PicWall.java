/*
 * Parses a picture-wall reply into SinglePic items and regroups them by page name. processContent
 * copies each child object's primitive fields, except code and msg, into a SinglePic and stores
 * the kept ones in mainParts. getPicWalls then groups those by pageName into SinglePicWall lists,
 * so processContent must run first. getCount reads a count field from the first child of content,
 * apart from the parsed pictures.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * 图片墙，按页面名分组的图片。
 */
public class PicWall extends ServerMessage {
	public class SinglePic extends MainPart {
		public String getExtrCode() {
			return getContent("extrCode");
		}

		public String getPageName() {
			return getContent("pageName");
		}

		public String getPicUrl() {
			return getContent("picUrl");
		}

		public String getPreview() {
			return getContent("preview");
		}
	}

	/**
	 * Ordered list of the pictures sharing one page name; getPics returns a new array on each
	 * call, so changing it leaves the list alone, though the SinglePic objects are shared.
	 */
	public class SinglePicWall {
		private ArrayList<SinglePic> pics = new ArrayList<SinglePic>();

		public SinglePic[] getPics() {
			SinglePic[] arrays = new SinglePic[this.size()];
			pics.toArray(arrays);
			return arrays;
		}

		public void putPic(SinglePic pic) {
			pics.add(pic);
		}

		public int size() {
			return pics.size();
		}
	}

	private SinglePic[] mainParts;

	private SinglePic[] getPicWallEntrys() {
		return mainParts;
	}

	public int getCount() {
		int count = 0;
		try {
			SoapObject rawCount = (SoapObject) content.getProperty(0);
			// Any failure, such as no first child, a non-object child or a non-numeric count, is
			// printed and yields 0.
			count = Integer.parseInt(rawCount.getProperty("count").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public SinglePicWall[] getPicWalls() {
		SinglePic[] pics = this.getPicWallEntrys();
		// LinkedHashMap keeps groups in the order each page name first appears: pics on pages A,
		// B, A give two walls, A holding the first and third pic and B the second.
		LinkedHashMap<String, SinglePicWall> distincts = new LinkedHashMap<String, PicWall.SinglePicWall>();
		// pics is null until processContent has run, and this line would then throw
		// NullPointerException.
		int len = pics.length;
		for (int i = 0; i < len; i++) {
			SinglePic pic = pics[i];
			String pageName = pic.getPageName();
			if (!distincts.containsKey(pageName)) {
				distincts.put(pageName, new SinglePicWall());
			}
			SinglePicWall picWall = distincts.get(pageName);
			picWall.putPic(pic);
		}

		SinglePicWall[] result = new SinglePicWall[distincts.size()];
		int m = 0;
		for (String pageName : distincts.keySet()) {
			result[m++] = distincts.get(pageName);
		}

		return result;
	}

	@Override
	public void processContent() {
		int count = content.getPropertyCount();

		ArrayList<SinglePic> pics = new ArrayList<SinglePic>();
		// once set, stays set for all following records
		boolean valid = false;
		for (int i = 0; i < count; i++) {
			SinglePic singlePic = new SinglePic();
			SoapObject so = (SoapObject) content.getProperty(i);
			int cnt = so.getPropertyCount();

			for (int j = 0; j < cnt; j++) {
				PropertyInfo pi = null;
				try {
					// A non-primitive field fails this cast and is skipped without any log line.
					SoapPrimitive property = (SoapPrimitive) so.getProperty(j);
					pi = new PropertyInfo();
					so.getPropertyInfo(j, pi);
					if (pi.name != null && !pi.name.equals("code") && !pi.name.equals("msg")) {
						singlePic.setContent(pi.name, property.toString());
						valid = true;
					}
				} catch (Exception e) {
				}
			}

			if (valid)
				pics.add(singlePic);
		}

		Iterator<SinglePic> iterator = pics.iterator();
		mainParts = new SinglePic[pics.size()];
		for (int i = 0; iterator.hasNext(); i++) {
			mainParts[i] = iterator.next();
		}
	}
}
