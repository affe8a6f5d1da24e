/*
 * Builds the directedId request value. The no-argument constructor takes shared instances and
 * looks up the retriever component by name. It then hands both parameter names to RequestProperty
 * through the full constructor. getValue reports the retriever's id only when the setting is on
 * and a retriever exists; otherwise it returns null.
 */
package com.amazon.device.ads;

/**
 * Supplies the directedId request parameter from the directed-id retriever when the setting allows it.
 */
class DirectedIdProperty extends RequestProperty {
    private final Settings                   settings;
    private final DirectedIdRetriever directedIdRetriever;

    DirectedIdProperty() {
        this(DeviceInfo.getInstance(), new AdLoggerFactory(),
             Settings.getInstance(),
             ComponentRegistry.getInstance().getComponent("directedIdRetriever", null,
                     DirectedIdRetriever.class));
    }

    DirectedIdProperty(final DeviceInfo deviceInfo, final AdLoggerFactory loggerFactory,
            final Settings settings,
            final DirectedIdRetriever directedIdRetriever) {
        super(deviceInfo, "directedId", "debug.directedId", loggerFactory);
        this.settings = settings;
        this.directedIdRetriever = directedIdRetriever;
    }

    @Override
    protected String getValue(final AdRequest.RequestContext context) {
        String directedId = null;
        // The setting is checked first. When it is off, the retriever is never asked, and a null
        // retriever is skipped without a call.
        if (settings.isEnabled(Settings.SettingKey.DIRECTED_ID_ENABLED) && directedIdRetriever != null) {
            directedId = directedIdRetriever.getDirectedId();
        }
        return directedId;
    }
}
