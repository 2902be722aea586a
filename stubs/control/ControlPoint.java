// Stand-in for the DLNA-Cast library's cast manager (not served by the registry): no SSDP multicast; a search reads
// the description of each renderer that the setting "cast.renderers" lists (description URLs, comma-separated), and a
// cast sends the UPnP AVTransport SetAVTransportURI and Play actions to the chosen renderer (stop sends Stop).
package control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import device.Device;
import device.DeviceDetails;
import device.ManufacturerDetails;
import media.CastMedia;

public class ControlPoint {
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final ControlPoint instance = new ControlPoint();

    private final List<DeviceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Found renderers by UDN, and the AVTransport control URL of each.
     */
    private final Map<String, Device<?, ?, ?>> devices = new ConcurrentHashMap<>();
    private final Map<String, String> controlUrls = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "cast");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ControlPoint getInstance() {
        return instance;
    }

    /**
     * The library runs its UPnP stack in a service; here it runs in-process, so there is nothing to
     * bind or unbind.
     */
    public void bind(Context context) {
    }

    public void unbind(Context context) {
    }

    public void addListener(DeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DeviceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Looks for renderers of the given device type (null for any) and tells the listeners on the
     * main thread. mx is the most seconds a renderer may take to answer.
     */
    public void search(String type, int mx) {
        String setting = System.getProperty("cast.renderers", "");
        executor.execute(() -> {
            for (String location : setting.split(",")) {
                if (location.trim().isEmpty()) continue;
                try {
                    Element device = describe(location.trim(), mx).selectFirst("device");
                    if (device == null) continue;
                    if (type != null && !type.equals(text(device, "deviceType"))) continue;
                    String udn = text(device, "UDN");
                    Device<?, ?, ?> found = new Device<>(udn, new DeviceDetails(text(device, "friendlyName"),
                            new ManufacturerDetails(text(device, "manufacturer"))));
                    for (Element service : device.select("service")) {
                        if (AV_TRANSPORT.equals(text(service, "serviceType"))) {
                            controlUrls.put(udn, new URL(new URL(location.trim()), text(service, "controlURL")).toString());
                        }
                    }
                    // Each later search reports a renderer it met before as updated, and nothing
                    // here ever calls onDeviceRemoved, so a found renderer stays in devices for
                    // good; the library reports renderers that leave or expire as removed.
                    boolean known = devices.put(udn, found) != null;
                    mainHandler.post(() -> {
                        for (DeviceListener listener : listeners) {
                            if (known) listener.onDeviceUpdated(found);
                            else listener.onDeviceAdded(found);
                        }
                    });
                } catch (IOException e) {
                    // A renderer that does not answer is not found.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands the media URL to the renderer and starts it playing.
     */
    public void cast(Device<?, ?, ?> device, CastMedia.Video media) {
        String controlUrl = controlUrls.get(device.prepare());
        if (controlUrl == null) return;
        executor.execute(() -> {
            try {
                soap(controlUrl, "SetAVTransportURI", "<InstanceID>0</InstanceID><CurrentURI>"
                        + escape(media.getUri()) + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>");
                soap(controlUrl, "Play", "<InstanceID>0</InstanceID><Speed>1</Speed>");
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stops the renderer's playback.
     */
    public void stop(Device<?, ?, ?> device) {
        String controlUrl = device == null ? null : controlUrls.get(device.prepare());
        if (controlUrl == null) return;
        executor.execute(() -> {
            try {
                soap(controlUrl, "Stop", "<InstanceID>0</InstanceID>");
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    private static Document describe(String location, int mx) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
        connection.setConnectTimeout(mx * 1000);
        connection.setReadTimeout(mx * 1000);
        try (InputStream in = connection.getInputStream()) {
            return Jsoup.parse(in, "UTF-8", location, Parser.xmlParser());
        } finally {
            connection.disconnect();
        }
    }

    private static void soap(String controlUrl, String action, String arguments) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<s:Body><u:" + action + " xmlns:u=\"" + AV_TRANSPORT + "\">" + arguments + "</u:" + action + ">"
                + "</s:Body></s:Envelope>";
        HttpURLConnection connection = (HttpURLConnection) new URL(controlUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        connection.setRequestProperty("SOAPACTION", "\"" + AV_TRANSPORT + "#" + action + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code != 200) throw new IOException(action + " answered " + code);
    }

    private static String text(Element parent, String tag) {
        Element element = parent.selectFirst(tag);
        return element == null ? null : element.text();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
