/*
 * Supplies the "idfa" ad request parameter from the request's advertising identifier. The
 * no-argument constructor wires in the shared debug properties and a new logger factory.
 */
package com.amazon.device.ads;

/**
 * Provides the "idfa" request parameter.
 * */
class IdfaProvider extends AdRequestParameter {

    IdfaProvider() {
        this(DebugProperties.getInstance(), new LoggerFactory());
    }

    @Override
    protected String getDerivedValue(final AdRequest.RequestData request) {
        return request.getRequestInfo().getAdvertisingInfo().getAdvertisingIdentifier();
    }

    IdfaProvider(final DebugProperties config, final LoggerFactory loggingFactory) {
        super(config, "idfa", "debug.idfa", loggingFactory);
    }
}
