package com.amazon.device.ads;

/*
 * SDK level class used to build and store the user agent strings.
 */
class UserAgent {
	
	private static String version = "5.9.0";
	private static String agentPrefix = "amznAdSDK-android-";
	private static String userAgent;
	private static String sdkAgentPrefix = "AmazonAdSDK-Android/";
	private static String sdkUserAgent;
    private static String devSuffix = "(DEV)";
	
	//Returns the version of the SDK, marked as a development build where needed
	public static String getVersion() {
	    String localVersion = version;
	    if (localVersion == null || localVersion.equals("")) {
	        localVersion = devSuffix;
	    } else if (localVersion.endsWith("x")) {
	        localVersion += devSuffix;
	    }
	    
	    return localVersion;
	}
	
	//Returns the user agent built from the ad SDK prefix
	public static String getUserAgent() {
		if (userAgent == null) {
			userAgent = agentPrefix + getVersion();
		}
		
		return userAgent;		
	}
	
	//Returns the user agent built from the SDK prefix
	public static String getSdkUserAgent() {
		if (sdkUserAgent == null) {
			sdkUserAgent = sdkAgentPrefix + getVersion();
		}
		
		return sdkUserAgent;
	}
}
