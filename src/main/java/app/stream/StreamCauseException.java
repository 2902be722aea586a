/*
 * A StreamException built with a message and an underlying cause.
 */
package app.stream;

public class StreamCauseException extends StreamException {
    public StreamCauseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
