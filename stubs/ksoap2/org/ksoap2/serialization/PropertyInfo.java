package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo (library not available here):
 * the name and value of one property of a SoapObject, filled by SoapObject.getPropertyInfo.
 */
public class PropertyInfo {
	/**
	 * Only name and value; ksoap2's also carries namespace and type.
	 */
	public String name;

	public Object value;
}
