/*
 * Robolectric tests for MAC lookup: on API 22 a WifiInfo's MAC is returned only when the boolean
 * argument is true, loopback yields an empty MAC, and a missing MAC file reads as null while an
 * empty one reads as empty string.
 */
package cn.zenbedex.android.wifiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;
import android.os.Build;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import cn.zenbedex.android.wifiinfo.hardware.NetworkAddresses;

@RunWith(RobolectricTestRunner.class)
public class WifiInfoTest {

    /**
     * Fresh directory per test, deleted afterwards, for the file-reading checks.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void resolvesWifiInfoMacBeforeAndroid6OnlyWithRiskFields() {
        // SDK_INT 22 is below Android 6, selecting the older path under test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:1a:2b:3c:4d:5e");

        assertEquals("02:1a:2b:3c:4d:5e", MacAddressProvider.resolveMac(info, "127.0.0.1", true));
        // With false, that MAC must not come back, whatever else is returned.
        assertNotEquals("02:1a:2b:3c:4d:5e", MacAddressProvider.resolveMac(info, "127.0.0.1", false));
    }

    @Test
    public void loopbackAddressHasNoMac() {
        assertEquals("", NetworkAddresses.getMacForAddress("127.0.0.1"));
    }

    @Test
    public void readMacFileGivesNullForMissingAndEmptyForEmptyFile() throws Exception {
        assertNull(NetworkAddresses.readMacFile(new File(folder.getRoot(), "missing").getPath()));
        assertEquals("", NetworkAddresses.readMacFile(folder.newFile("address").getPath()));
    }
}
