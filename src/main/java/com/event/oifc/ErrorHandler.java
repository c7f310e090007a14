/*
 * Sends an exception report to a remote SOAP operation named WriteException without blocking the
 * caller. showError packs the contact id, device id, exception text, method name and class name
 * into an XML fragment and starts a new thread running MyTask. MyTask posts the fragment, together
 * with DeviceType "Android", through ksoap2. Network and parse errors are only printed, and
 * nothing is returned to the caller.
 */
package com.event.oifc;

import android.annotation.SuppressLint;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ErrorHandler {
	@SuppressLint("NewApi")
	public void showError(String exceptiondetail,String methodname,String classname) {
				String parameter;
				
				// The ids come from GlobalClass, which EmailMessageDetail fills from preferences
				// in onCreate.
				parameter = "<ContactId>"+GlobalClass.ContactId+"</ContactId><DeviceId>"+GlobalClass.DeviceId+"</DeviceId><ExceptionDetail>"+exceptiondetail+"</ExceptionDetail><MethodName>"+methodname+"</MethodName><ClassName>"+classname+"</ClassName>";
				new Thread(new MyTask(parameter)).start();
		}
		class MyTask implements Runnable {
				 /**
				  * The endpoint comes from URLS.ERRORHANDLER.
				  */
				 private String URL = URLS.ERRORHANDLER;
			
				 String exceptionString=null;
				 public MyTask(String _exceptionString){
			    	 
			    	 this.exceptionString=_exceptionString;
			     }
			      @Override
			      public void run() {
			    	 
			    	 String NAMESPACE = "http://tempuri.org/";
				     String SOAP_ACTION = "http://tempuri.org/WriteException";
				     String methodname = "WriteException";
				     
				     SoapObject Request = new SoapObject(NAMESPACE, methodname);
				     Request.addProperty("DeviceType","Android");
				     Request.addProperty("Exception", exceptionString); 
				    
				     SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				     // With dotNet set, ksoap2 serializes the request parameters in the
				     // namespace-qualified form that .NET services expect.
				     soapEnvelope.dotNet = true;
					 soapEnvelope.setOutputSoapObject(Request);
				     // The HTTP call times out after 25,000 ms.
				     HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,25000);
				    androidHttpTransport.debug = true;
				      
				     try {
					       androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				     } 
				     catch (IOException e) 
				     {
					         e.printStackTrace();
				     } 
				     catch (XmlPullParserException e) 
				     {
					         e.printStackTrace();
				     }
				     
				     // After a failed call, or when the service returns a fault, bodyIn is not a
				     // SoapObject and the run ends here.
				     SoapObject result = soapEnvelope.bodyIn instanceof SoapObject ? (SoapObject) soapEnvelope.bodyIn : null; 
				     if (result == null) {
				    	 return;
				     }
				     String returnxmlbody = result.toString();
				     returnxmlbody = returnxmlbody.replace("&amp;"," ");
					    returnxmlbody = returnxmlbody.replace("&Amp;"," ");
					    returnxmlbody = returnxmlbody.replace(";","");
					    returnxmlbody = returnxmlbody.replace("}","");
					
			    }
		   }
}
