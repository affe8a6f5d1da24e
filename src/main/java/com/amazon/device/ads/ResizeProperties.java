package com.amazon.device.ads;

import org.json.JSONObject;

/**
 * Container class for properties used for resizing an Ad.
 */
class ResizeProperties {
    private final JsonUtils.JsonWrapper jsonUtil;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private String customClosePosition;
    private boolean allowOffscreen;

    /**
     * Create a ResizeProperties object.
     */
    public ResizeProperties() {
        this(new JsonUtils.JsonWrapper());
    }

    ResizeProperties(final JsonUtils.JsonWrapper jsonUtil) {
        this.width = -1;
        this.height = -1;
        this.offsetX = -1;
        this.offsetY = -1;
        this.customClosePosition = "top-right";
        this.allowOffscreen = true;
        this.jsonUtil = jsonUtil;
    }

    /**
     * Returns whether resize properties has all the required parameters set to something other than
     * the default value.
     *
     * @return <code>true</code> if resize properties has all dimensions set. <code>false</code>
     *         otherwise.
     */
    public boolean hasDimensions() {
        return (width != -1) && (height != -1) && (offsetX != -1) && (offsetY != -1);
    }

    /**
     * Reset the ResizeProperties to its initial values.
     */
    public void reset() {
        this.width = -1;
        this.height = -1;
        this.offsetX = -1;
        this.offsetY = -1;
        this.customClosePosition = "top-right";
        this.allowOffscreen = true;
    }

    /**
     * Populates ResizeProperties from the JSONObject.
     *
     * @param resizeProperties JSONObject.
     * @return <code>true</code> if resize properties can be set, <code>false</code> otherwise.
     */
    public boolean populateFrom(final JSONObject resizeProperties) {
        width = jsonUtil.getInt(resizeProperties, "width", width);
        height = jsonUtil.getInt(resizeProperties, "height", height);
        offsetX = jsonUtil.getInt(resizeProperties, "offsetX", offsetX);
        offsetY = jsonUtil.getInt(resizeProperties, "offsetY", offsetY);
        customClosePosition = jsonUtil.getString(resizeProperties, "customClosePosition",
                customClosePosition);
        allowOffscreen = jsonUtil.getBoolean(resizeProperties, "allowOffscreen", allowOffscreen);

        if (hasDimensions()) {
            return true;
        } else {
            reset();
            return false;
        }
    }

    /**
     * Convert the values in ResizeProperties into a JSONObject.
     *
     * @return JSONObject that holds the properties in ResizeProperties.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        putIfSet(json, "width", width);
        putIfSet(json, "height", height);
        putIfSet(json, "offsetX", offsetX);
        putIfSet(json, "offsetY", offsetY);
        jsonUtil.putString(json, "customClosePosition", customClosePosition);
        jsonUtil.putBoolean(json, "allowOffscreen", allowOffscreen);

        return json;
    }

    /**
     * Only put the value for {@code key} in {@code json} if {@code value} is set
     * to something other than {@code -1}.
     *
     * @param json JSONObject to add key to if value is to be set.
     * @param key The key for the value to be set.
     * @param value The value to be set.
     */
    private void putIfSet(final JSONObject json, final String key, final int value) {
        if (value != -1) {
            jsonUtil.putInt(json, key, value);
        }
    }

    /**
     * @return The value of width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return The value of height.
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return The value of offsetX.
     */
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * @return The value of offsetY.
     */
    public int getOffsetY() {
        return offsetY;
    }

    /**
     * @return The value of customClosePosition.
     */
    public String getCustomClosePosition() {
        return customClosePosition;
    }

    /**
     * @return The value of allowOffscreen.
     */
    public boolean getAllowOffscreen() {
        return allowOffscreen;
    }
}
