/*
 * Public entry point that passes its three arguments straight to MacResolver and returns the MAC
 * string it picks.
 */
package cn.zenbedex.android.wifiinfo;

import android.net.wifi.WifiInfo;

import cn.zenbedex.android.wifiinfo.resolver.MacResolver;

public class MacAddressProvider {

    public static String resolveMac(WifiInfo wifiInfo, String localIpAddress, boolean includeRiskFields) {
        return MacResolver.resolveMacAddress(wifiInfo, localIpAddress, includeRiskFields);
    }
}
