package com.amazon.device.ads;

/**
 * Interface for receiving a {@code String} value.
 */
interface StringCallback {
    /** Accepts the requested value. */
    void accept(String value);
}
