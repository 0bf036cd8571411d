package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (library not available here):
 * an element of a reply holding only text; toString() gives the text.
 */
public class SoapPrimitive {
	private final String value;

	/**
	 * Holds only text; ksoap2's also keeps namespace and name.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
