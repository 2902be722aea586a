// Stand-in for the DLNA-Cast library's media description (not served by the registry): what a cast hands to a renderer.
package media;

import java.util.Map;

public interface CastMedia {
    String getId();

    String getUri();

    String getName();

    interface Video extends CastMedia {
        long getDurationMillSeconds();

        long getSize();

        long getBitrate();

        /**
         * Request headers the renderer needs to fetch getUri().
         */
        Map<String, String> getHeaders();
    }
}
