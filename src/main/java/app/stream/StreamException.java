/*
 * Checked error for stream failures; both constructors append the same fixed suffix to the given
 * message.
 */
package app.stream;

public class StreamException extends Exception {
    public StreamException(String detailMessage) {
        super(detailMessage + ". Version: " );
    }

    public StreamException(String detailMessage, Throwable throwable) {
        super(detailMessage + ". Version: ", throwable);
    }
}
