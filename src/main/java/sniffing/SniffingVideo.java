/*
 * Holds one captured media request (URL, content type, length, type tag, headers and an optional
 * HTTP response) and derives redirect and suffix flags from the URL when built from values.
 * Instances come from the public constructors, from fromResource with a response, from
 * createFiltered as an empty placeholder, or from a Parcel. Only contentType, type, url, length
 * and the two flags are written to a Parcel, so headers, resource, note, extraInfo and flagged are
 * not carried across. createdTime is also not written, so an unparcelled copy gets the time it was
 * rebuilt.
 */
package sniffing;

import android.os.Parcel;
import android.os.Parcelable;

import app.network.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class SniffingVideo implements Parcelable {
    public static final Creator<SniffingVideo> CREATOR = new Creator<SniffingVideo>() {
        public SniffingVideo createFromParcel(Parcel in) {
            return new SniffingVideo(in);
        }

        public SniffingVideo[] newArray(int size) {
            return new SniffingVideo[size];
        }
    };
    private RequestBuilder.HttpResponse resource;
    private String contentType;
    private long length = 0;
    private long createdTime;
    private boolean suffix = true;
    private boolean redirect = false;
    private boolean flagged;
    private Map<String, String> headers = new HashMap(0);
    private String note = "";
    private String extraInfo = "";
    private String type;
    private String url;

    /**
     * Passes length -1 and an empty type; hasRealType returns true for this empty type, because
     * only null or "filtered" count as not real.
     */
    public SniffingVideo(String url, String contentType) {
        this(url, contentType, -1, "");
    }

    /**
     * Takes the length from the response's contentLength and tags the type "filtered", so
     * hasRealType stays false until setType replaces it.
     */
    public static SniffingVideo fromResource(String url, String contentType, RequestBuilder.HttpResponse httpResponse) {
        SniffingVideo video = new SniffingVideo(url, contentType, httpResponse.contentLength(), "filtered");
        video.setResource(httpResponse);
        return video;
    }

    /**
     * With a null url, redirect and suffix are false, isUrlMissing is true and getUrl returns an
     * empty string.
     */
    public static SniffingVideo createFiltered() {
        return new SniffingVideo(null, null, -1, "filtered");
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> map) {
        this.headers = map;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getContentType() {
        return this.contentType;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public RequestBuilder.HttpResponse getResource() {
        return this.resource;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Maps null to an empty string, so callers must use isUrlMissing to tell a missing URL from an
     * empty one.
     */
    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public boolean hasResource() {
        return getResource() != null;
    }

    public boolean isUrlMissing() {
        return this.url == null;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean hasRealType() {
        return !(getType() == null || getType().equals("filtered"));
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setResource(RequestBuilder.HttpResponse httpResponse) {
        this.resource = httpResponse;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String toString() {
        return "SniffingVideo{contentType='" + this.contentType + '\'' + ", type='" + this.type + '\'' + ", url='" + this.url + '\'' + ", length=" + this.length + ", isSuffix=" + this.suffix + ", isRedirect=" + this.redirect + '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must write fields in exactly the order the Parcel constructor reads them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentType);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeLong(this.length);
        dest.writeByte((byte) (this.suffix ? 1 : 0));
        dest.writeByte((byte) (this.redirect ? 1 : 0));
    }

    public SniffingVideo(String url, String contentType, long length, String type) {
        this.createdTime = System.currentTimeMillis();
        this.url = url;
        this.length = length;
        this.type = type;
        this.contentType = contentType;
        this.redirect = url != null && url.contains("=") && url.lastIndexOf("http") != 0;
        // Example: for "a/v.mp4" (length 7) with "mp4" (length 3), lastIndexOf gives 4, which
        // equals 7-3, so suffix is true. contentType must be non-null whenever url is non-null, or
        // lastIndexOf throws.
        this.suffix = url != null && url.lastIndexOf(contentType) == url.length() - contentType.length();
    }

    /**
     * Resets defaults first, then overwrites the parcelled fields in write order.
     */
    protected SniffingVideo(Parcel in) {
        this.headers = new HashMap(0);
        this.length = 0;
        this.suffix = true;
        this.redirect = false;
        this.createdTime = System.currentTimeMillis();
        this.extraInfo = "";
        this.contentType = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.length = in.readLong();
        this.suffix = in.readByte() != 0;
        this.redirect = in.readByte() != 0;
    }
}
