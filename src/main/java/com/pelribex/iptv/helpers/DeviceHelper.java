/*
 * Provides device identity values for the app, chiefly a hardware address used as a device id.
 * getMac returns the id cached in SharedKit if there is one. Otherwise it reads the address,
 * through ApiHelper below Android M, or on M and later from the eth0 address file with the wlan0
 * interface as a fallback, and then caches the result. getLanguage and getSerial return fixed
 * strings. Callers share one instance through getInstance.
 */
package com.pelribex.iptv.helpers;

import android.content.Context;
import android.os.Build;

import com.pelribex.iptv.data.SharedKit;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceHelper {

    String linkLogin;
    String linkTV;

    private static volatile DeviceHelper instance = null;

    private static Object mutex = new Object();
    private Context mContext;

    public DeviceHelper(Context context) {

        linkLogin = "http://api.streamhost.example/gold/login.php";
        linkTV = "http://api.streamhost.example/gold/tvseries.php";
        this.mContext = context;
    }


    /**
     * Unlike the other helpers, only the first call's context is kept. Contexts passed on later
     * calls are ignored.
     */
    public static DeviceHelper getInstance(Context context) {
        DeviceHelper result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new DeviceHelper(context);
            }
        }
        return result;
    }

    // Returns the cached device id, otherwise reads the MAC address and caches it
    public String getMac() {
        String macAddress = SharedKit.getDID(mContext);
        if (macAddress != null) {
            return macAddress;
        }

        // The source of the address depends on the SDK level, and whichever branch runs, its
        // result is cached below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = ApiHelper.getInstance().getMacAddress(this.mContext);
        } else {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(
                        new FileReader("sys/class/net/eth0/address"));
                // readLine returns null for an empty file, and that null is then passed to setDID.
                macAddress = bufferedReader.readLine();
            } catch (Exception e) {
                // Any failure to open or read the file, such as the path being absent, falls back
                // to the wlan0 interface.
                macAddress = getMacAddr();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {

                    }
                }
            }
        }

        SharedKit.setDID(this.mContext, macAddress);
        return macAddress;
    }

    /**
     * Searches the network interfaces for one named wlan0, ignoring case, and formats its hardware
     * address. Returns "" if wlan0 has no address, and returns the fixed fallback if there is no
     * wlan0 or an exception occurs.
     */
    public String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A, 0xFF
                    // give "0A:FF:".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    // Removes the final colon, so "0A:FF:" becomes "0A:FF".
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    public String getLanguage() {
        return "eng";
    }

    public String getSerial() {
        return "DEVICE_SERIAL_PLACEHOLDER";
    }
}
