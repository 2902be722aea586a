// Stand-in for a DLNA media renderer (a TV) on this machine: its UPnP device description and its AVTransport
// control (SetAVTransportURI, Play, Stop), on the servers' own address. The DLNA stand-in (control.ControlPoint)
// finds the renderers that the setting "cast.renderers" lists; location() is this one's entry for it.
package standin.server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * install resets the renderer to no media, and the accessors expose what the control point last
 * set, so a test reads the result of a cast straight from here. State changes and reads share the
 * class lock.
 */
public class RendererRoutes {
    public static final String FRIENDLY_NAME = "客厅的电视";
    public static final String MANUFACTURER = "Stand-in Electronics";
    private static final String UDN = "uuid:5f9ec1b3-ed59-49d7-94d7-0c5d2b3a1e01";

    private static String transportUri = "";
    private static String transportState = "NO_MEDIA_PRESENT";

    public static void install() {
        synchronized (RendererRoutes.class) {
            transportUri = "";
            transportState = "NO_MEDIA_PRESENT";
        }
        StandInServer.route(StandInServer.address(), "/dlna/renderer.xml", RendererRoutes::description);
        StandInServer.route(StandInServer.address(), "/dlna/AVTransport/control", RendererRoutes::control);
    }

    /** The description URL to list in the setting cast.renderers. */
    public static String location() {
        return "http://" + StandInServer.address() + "/dlna/renderer.xml";
    }

    /** The URI the renderer was last handed. */
    public static synchronized String transportUri() {
        return transportUri;
    }

    /** PLAYING, STOPPED or NO_MEDIA_PRESENT. */
    public static synchronized String transportState() {
        return transportState;
    }

    private static StandInServer.Reply description(StandInServer.Request request) {
        StandInServer.Reply reply = StandInServer.Reply.of(200, "text/xml; charset=\"utf-8\"", (
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                        + "<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                        + "<friendlyName>" + FRIENDLY_NAME + "</friendlyName><manufacturer>" + MANUFACTURER + "</manufacturer>"
                        + "<modelName>Renderer</modelName><UDN>" + UDN + "</UDN><serviceList>"
                        + "<service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
                        + "<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId><SCPDURL>/dlna/AVTransport/scpd.xml</SCPDURL>"
                        + "<controlURL>/dlna/AVTransport/control</controlURL><eventSubURL>/dlna/AVTransport/event</eventSubURL></service>"
                        + "</serviceList></device></root>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return reply;
    }

    private static StandInServer.Reply control(StandInServer.Request request) {
        String action = request.header("SOAPACTION");
        Matcher m = Pattern.compile("#(\\w+)").matcher(action == null ? "" : action);
        // Every refusal here is an HTTP 500 with an empty body, whereas a UPnP device answers with
        // a SOAP Fault carrying a UPnPError code.
        if (!m.find()) return StandInServer.Reply.of(500, "text/xml", new byte[0]);
        synchronized (RendererRoutes.class) {
            switch (m.group(1)) {
                case "SetAVTransportURI":
                    Matcher uri = Pattern.compile("<CurrentURI>(.*?)</CurrentURI>", Pattern.DOTALL).matcher(request.body);
                    if (!uri.find()) return StandInServer.Reply.of(500, "text/xml", new byte[0]);
                    transportUri = uri.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
                    transportState = "STOPPED";
                    break;
                case "Play":
                    if (transportUri.isEmpty()) return StandInServer.Reply.of(500, "text/xml", new byte[0]);
                    transportState = "PLAYING";
                    break;
                case "Stop":
                    transportState = "STOPPED";
                    break;
                default:
                    return StandInServer.Reply.of(500, "text/xml", new byte[0]);
            }
        }
        return StandInServer.Reply.of(200, "text/xml; charset=\"utf-8\"", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + m.group(1)
                + "Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\"/></s:Body></s:Envelope>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
