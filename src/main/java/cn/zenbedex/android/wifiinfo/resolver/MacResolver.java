/*
 * Picks a device MAC through a chain of sources, each tried only while the result is still empty.
 * With includeRiskFields set, it first asks WifiInfo below API 23, or the interface bound to
 * localIpAddress from API 23 on. Then it reads two decoded file paths in turn, and finally
 * enumerates interfaces through NetworkAddresses.
 */
package cn.zenbedex.android.wifiinfo.resolver;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.wifiinfo.hardware.NetworkAddresses;

public final class MacResolver {

    /**
     * Returns the first non-empty result, or an empty string when every source fails. A null from
     * any step counts as empty for TextUtils.isEmpty, so the next source is still tried.
     */
    public static String resolveMacAddress(WifiInfo wifiInfo, String localIpAddress, boolean includeRiskFields) {
        String macAddr = "";
        if (includeRiskFields) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 6.0之前的版本
                if (wifiInfo != null) {
                    macAddr = wifiInfo.getMacAddress();
                }
            } else {
                // 通过本机IP对应的网络接口获取mac地址
                if (!TextUtils.isEmpty(localIpAddress)) {
                    macAddr = NetworkAddresses.getMacForAddress(localIpAddress);
                }
            }
        }

        // Runs whatever includeRiskFields is, so a false flag skips only the WifiInfo and IP
        // lookups.
        if (TextUtils.isEmpty(macAddr)) {// 从文件读取
            String filePathA = decodeText("", 125);
            String filePathB = decodeText("", 9);
            macAddr = NetworkAddresses.readMacFile(filePathA);
            if (TextUtils.isEmpty(macAddr)) {
                // Read only if the first path was missing or unreadable, or was empty after
                // stripping.
                macAddr = NetworkAddresses.readMacFile(filePathB);
            }
        }

        if (TextUtils.isEmpty(macAddr)) {// 从网络接口获取
            // Last resort; it gives an empty string below API 23, which then becomes the result.
            macAddr = NetworkAddresses.getInterfaceMac();
        }
        return macAddr;
    }

    /**
     * Same scheme as NetworkAddresses.decodeText, but with first-byte constant 117 and mask key ^
     * 0x59; for key 9 the mask is 9 ^ 89 = 80.
     */
    private static String decodeText(String str, int key) {
        try {
            byte XOR = (byte) (key ^ 0x59);
            int len = str.length() / 2;
            byte[] bA = new byte[len];
            char[] charA = str.toCharArray();

            for (int i = 0; i < len; ++i) {
                int t = i << 1;
                bA[i] = (byte) ("".indexOf(charA[t]) << 4 | "".indexOf(charA[t + 1]));
            }

            bA[0] = (byte) (bA[0] ^ (byte) 117);

            for (int i = 1; i < len; ++i) {
                bA[i] = (byte) (bA[i] ^ bA[i - 1] ^ XOR);
            }

            return new String(bA, "");
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        return "";
    }
}
