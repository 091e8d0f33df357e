/*
 * Holds the app's name, version, version code, optional channel and a settable timestamp. It
 * derives identifier and full-version strings from these fields and produces a fixed byte array
 * from an embedded Base64 string.
 */
package com.cyrotec.app.applicaiton;

import org.bouncycastle.util.encoders.Base64;

public class AppInfo {
	String name;
	String version;
	String cachedIdentifier;
    String channel;
    int versionCode;

    /**
     * Zero until setTimestamp is called.
     */
    long timestamp;

    public AppInfo(String name, String version, int versionCode) {
        this.name = name;
        this.version = version;
        this.versionCode = versionCode;
    }

    public AppInfo(String string, String s, int versionCode, String channel) {
        this.name = string;
        this.version = s;
        this.versionCode = versionCode;
        this.channel = channel;
    }

    public long getTimestamp(){
        return timestamp;
    }

	/**
	 * Cached on the first call where name and version are both non-null, e.g. "app" and "2.1" give
	 * "app/2.1"; while either is null it returns null and tries again on the next call.
	 */
	public String getIdentifier() {
		if (this.cachedIdentifier == null && this.name != null && this.version != null)
			this.cachedIdentifier = this.name + "/" + this.version;
		
		return this.cachedIdentifier;
	}

    /**
     * With version "2.1" and channel "beta" this gives "2.1.beta"; the three-argument constructor
     * leaves channel null, so it returns the bare version.
     */
    public String getFullVersion() {
        if (channel == null)
            return version;

        return version + "." + channel;
    }
	
	public String getVersion() {
		return this.version;
	}

	/**
	 * The app id is the name this info was made with.
	 */
	public String getAppId() {
		return this.name;
	}

	public String getChannel() {
		return this.channel;
	}

    public int getVersionCode(){
        return this.versionCode;
    }

    public byte[] decodeSecret() {
        String snafu = "1f8piWNeL/DZ3liPMQrk35T8De8qPW2x4kZ6IeMeN22pAayxp68UYtpDtoCkPP4A0gBcMLOjqtAePSp2w2YuOw==";
        byte[] encoded = Base64.decode(snafu);

        long tmp = 440812905;
        byte[] decoded = new byte[encoded.length];
        // Each byte is shifted by the low 8 bits of a linear congruential state stepped modulo
        // 2^32. The state steps twice per byte but only the first step's value is added, and the
        // byte cast keeps the low 8 bits of the sum.
        for (int i = 0; i < encoded.length; i++) {
            tmp = (1103515245L * tmp + 12345) % (1L << 32);
            decoded[i] = (byte)((encoded[i] + tmp % 256) % 256);
            tmp = (1103515245L * tmp + 12345) % (1L << 32);
        }

        return decoded;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
