// Stand-in for the Sigmob ad SDK (com.sigmob.windad): start options (unused by the stand-in).
package com.sigmob.windad;

public class WindAdOptions {
    public WindAdOptions(String appId, String appKey, boolean usedMediation) {
    }
}
