// Stand-in for the ksoap2 SOAP client: the envelope versions and the body fields the app uses.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The answer's first body element, filled by the transport. */
    public Object bodyIn;
    /** The request's body element. */
    public Object bodyOut;
    /**
     * Ignored here, unlike ksoap2: requests are always SOAP 1.1.
     */
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
