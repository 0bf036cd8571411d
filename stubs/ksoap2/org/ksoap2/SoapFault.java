package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for ksoap2's org.ksoap2.SoapFault (library not available here): a soap:Fault the
 * server answered with; getMessage() gives its faultstring.
 */
public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	/**
	 * Only faultstring here; ksoap2's SoapFault also has faultcode.
	 */
	public String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
