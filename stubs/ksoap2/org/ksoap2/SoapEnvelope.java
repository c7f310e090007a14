// Stand-in for the ksoap2-android library (org.ksoap2), which no registry here serves.
// Only the members the app calls; the SOAP 1.1 envelope that HttpTransportSE sends and reads.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	/** The response element of the last call, a SoapObject, or a SoapFault. */
	public Object bodyIn;
	/** The request element, a SoapObject. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
