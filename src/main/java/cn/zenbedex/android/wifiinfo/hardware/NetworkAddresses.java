/*
 * Supplies three low-level ways to read a hardware address as text: from the interface bound to a
 * given IP, from one named interface found by enumerating all interfaces, or from a file's
 * contents. Each method swallows exceptions and signals failure with an empty string, or null for
 * the file reader, so a caller can chain them as fallbacks. The separators, interface name, format
 * pattern, charset name and strip patterns all come from decodeText at run time.
 */
package cn.zenbedex.android.wifiinfo.hardware;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class NetworkAddresses {

    /**
     * Resolves ip, finds the interface that holds it and writes each hardware byte as hex followed
     * by a separator. Returns an empty string if there is no such interface, no hardware address,
     * or anything throws.
     */
    public static String getMacForAddress(String ip) {
        String macAddress = "";
        try {
            InetAddress addr = InetAddress.getByName(ip);

            NetworkInterface netif = NetworkInterface.getByInetAddress(addr);
            if (netif != null) {
                byte[] mac = netif.getHardwareAddress();
                if (null != mac) {
                    StringBuffer sb = new StringBuffer(mac.length);
                    for (byte b : mac) {
                        // Masking with 0xFF keeps negative bytes unsigned, so the byte 0xA3 gives
                        // a3 rather than ffffffa3.
                        String str = Integer.toHexString(b & 0xFF);
                        if (str.length() == 1) {
                            // Single-digit values such as 0x0b, which give b, get a decoded prefix
                            // placed before the digit.
                            sb.append(decodeText("", 91)).append(str);
                        } else {
                            sb.append(str);
                        }
                        sb.append(decodeText("", 9));
                    }
                    // Drops the last character, which ends the separator appended after the final
                    // byte. A zero-length hardware address leaves sb empty, so substring throws
                    // and the catch returns an empty string.
                    macAddress = sb.substring(0, sb.length() - 1);
                }
            }
        } catch (Exception ignored) {
        }
        return macAddress;
    }

    /**
     * Works only on API 23 and later. It takes the first interface whose name matches the decoded
     * name, ignoring case, formats each byte with a decoded pattern and lowercases the result.
     * Returns an empty string on older releases, when no name matches, when the hardware address
     * is null, or on any exception.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static String getInterfaceMac() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase(decodeText("", 45))) continue;
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        macBuilder.append(String.format(decodeText("", 112), b));
                    }

                    if (macBuilder.length() > 0) {
                        // Removes the final character of the built text; skipped when the builder
                        // is empty, as with a zero-length hardware address.
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    return macBuilder.toString().toLowerCase();
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    /**
     * Reads the whole file in 1024-byte chunks, decodes it with a decoded charset name and strips
     * two decoded regex patterns. Returns null when the file is missing or unreadable or when
     * reading fails, and an empty string for an empty file.
     */
    public static String readMacFile(String path) {
        File file = new File(path);
        FileInputStream fin = null;
        ByteArrayOutputStream bos = null;
        String result = null;
        if (!file.exists() || !file.canRead()) {
            return result;
        }
        try {
            bos = new ByteArrayOutputStream();
            fin = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fin.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] content = bos.toByteArray();
            if (content != null && content.length != 0) {
                result = new String(content, decodeText("", 77));
                // Each replaceAll removes every match of its decoded pattern, the first pass
                // before the second.
                result = result.replaceAll(decodeText("", 7), "")
                        .replaceAll(decodeText("", 51), "");
            } else {
                // an empty file yields an empty string rather than null
                result = "";
            }
        } catch (Exception ignored) {
            result = null;
        } finally {
            // Each stream is closed in its own try, so a failed close of one still lets the other
            // close.
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    /**
     * Turns str into bytes two characters at a time, using each character's index in a lookup
     * string as the high or low nibble. It XORs the first byte with 36 and each later byte with
     * the already-decoded previous byte and with key ^ 0x5a, then builds a String in a named
     * charset. On failure it prints the stack trace and returns an empty string.
     */
    private static String decodeText(String str, int key) {
        try {
            // For key 91 this is 91 ^ 90 = 1.
            byte XOR = (byte) (key ^ 0x5a);
            int len = str.length() / 2;
            byte[] bA = new byte[len];
            char[] charA = str.toCharArray();

            for (int i = 0; i < len; ++i) {
                int t = i << 1;
                bA[i] = (byte) ("".indexOf(charA[t]) << 4 | "".indexOf(charA[t + 1]));
            }

            bA[0] = (byte) (bA[0] ^ (byte) 36);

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
