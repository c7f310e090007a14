// Stand-in for the ksoap2-android library (org.ksoap2), which no registry here serves.
// The fault a service answers with; HttpTransportSE leaves it in the envelope's bodyIn.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public final String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
