/*
 * A stream source that fetches its resource with one plain GET to the stored URL, adding the
 * injected headers; the copy constructor lets a responder read through a separate instance.
 */
package app.stream;

import java.io.IOException;

import app.headers.HeaderInjector;
import app.network.RequestBuilder;
import app.sourceinfo.SourceInfoStorage;

public class LocalStreamSource extends StreamSource {

    public LocalStreamSource(String uri, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        super(uri, sourceInfoStorage, headerInjector);
    }

    @Override
    public RequestBuilder.HttpResponse openConnection(long position, int capacity) throws IOException, StreamException {
        // Position and capacity play no part in the request.
        String url = sourceInfo.url;
        return RequestBuilder.create(url).useDefaultClient().setHeaders(headerInjector.addHeaders(url)).setMethod(RequestBuilder.HttpMethod.GET).execute2();
    }

    public LocalStreamSource(StreamSource source) {
        super(source);
    }

}
