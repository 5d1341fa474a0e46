/*
 * Supplies the version string that the StartApp adapter reports.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADStartappVersion implements ITGSDKAD {
    @Override
    public String version() {
        return "1.8.9";
    }
}
