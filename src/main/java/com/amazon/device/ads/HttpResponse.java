package com.amazon.device.ads;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Wraps an http response to make its consumption easier. After creating this wrapper, the response
 * stream should only be accessed through this object, rather than through the original stream.
 * This class also handles logging the response message.
 */
class HttpResponse {
    private static final String TAG = "u3";

    private final InputStream stream;
    private final AdLogger logger;
    private boolean loggingEnabled;

    /**
     * Construct HttpResponse object.
     *
     * @param responseStream The stream that is holding the response data.
     */
    HttpResponse(final InputStream responseStream) {
        logger = new AdLoggerFactory().createLogger(TAG);
        loggingEnabled = false;
        stream = responseStream;
    }

    /**
     * Set the boolean flag whether logging is enabled for this response.
     *
     * @param isLoggingEnabled
     *            boolean flag whether logging is enabled for this response.
     */
    public void setLoggingEnabled(final boolean isLoggingEnabled) {
        this.loggingEnabled = isLoggingEnabled;
    }

    /**
     * Retrieves this response's stream.
     *
     * @return The stream of this response.
     */
    public InputStream getStream() {
        return stream;
    }

    /**
     * Retrieves the http response stream and converts it into a JSONObject.
     *
     * @return A JSONObject containing the data from the response stream.
     */
    public JSONObject getJson() {
        return JsonUtils.parseJSONObject(getBody());
    }

    /**
     * Retrieves the http response stream and converts it into a string.
     *
     * @return string body of this response.
     */
    public String getBody() {
        String body = StreamUtils.readAsString(stream);
        if (loggingEnabled) {
            logger.logFormat("Response Body: %s", body);
        }
        return body;
    }

    /**
     * Log a message string with this response's tag.
     *
     * @param message Message String to be logged with this response's tag.
     */
    public void logMessage(final String message) {
        if (message == null) {
            logger.logMessage(TAG);
        } else {
            logger.logMessage(TAG + " " + message);
        }
    }

}
