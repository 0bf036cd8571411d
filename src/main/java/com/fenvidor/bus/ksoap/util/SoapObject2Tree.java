/*
 * Flattens a ksoap2 SoapObject reply into nested Vectors. getAllProperty seeds an empty Vector and
 * search fills it recursively: each nested SoapObject becomes a child Vector, and a node's
 * primitive values are gathered into one Hashtable of name to text.
 */
package com.fenvidor.bus.ksoap.util;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SoapObject2Tree {

	/**
	 * 服务器返回信息的结构类似于树状的结构。 里面包含Properties，Properties里面包含PropertyInfo。
	 * 
	 * @param result
	 *            服务器返回的信息
	 * @return
	 */
	public static Vector getAllProperty(SoapObject result) {
		Vector info = new Vector();
		search(result, info);
		return info;
	}

	// 这相当于将soapObject树分枝然后复制再搜索分枝。
	private static void search(SoapObject tree, Vector branch) {
		Hashtable table = new Hashtable();
		int numOfMember = tree.getPropertyCount();
		for (int i = 0; i < numOfMember; i++) {
			Object soap = tree.getProperty(i);
			if (soap instanceof SoapObject) {// 获得soapObject就继续搜索，获得soapPrimitive就存储
				Vector stems = new Vector();
				search((SoapObject) soap, stems);
				branch.addElement(stems);
			} else if (soap instanceof SoapPrimitive) {
				SoapPrimitive soapPrimitive = (SoapPrimitive) soap;
				PropertyInfo info = new PropertyInfo();
				tree.getPropertyInfo(i, info);
				table.put(info.name, soapPrimitive.toString());
			} else {
				// Any property that is neither a SoapObject nor a SoapPrimitive, such as null,
				// aborts the whole walk with this exception.
				throw new RuntimeException("服务器返回的信息有误!");
			}
		}
		// The table is added after all of this node's child Vectors. For a node with a=1, {b=2},
		// c=3 the branch becomes [[{b=2}], {a=1, c=3}], and a repeated name keeps only its last
		// value.
		if (table.size() > 0) {
			branch.addElement(table);
		}
	}

}
