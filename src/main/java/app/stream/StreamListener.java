package app.stream;

/**
 * Listener a responder is given (BaseResponder.setListener); the HLS responder only keeps it.
 */
public interface StreamListener {
}
