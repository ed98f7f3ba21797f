/*
 * Finds a device MAC string and caches it in the static mac field that both lookups share. The
 * lookup order is the in-memory value, then the "mymac" shared preference, then DeviceHelper or
 * the output of busybox ifconfig. Helper methods insert separators, decode strings of hex pairs
 * and read the eth0 address file.
 */
package com.pelribex.iptv.utils;

import android.content.Context;
import android.os.Build;

import com.pelribex.iptv.helpers.DeviceHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UtilsNetWork {
	/**
	 * Once non-null, both lookups return this value without reading any other source.
	 */
	private static String mac=null;
	
	public static String getMac(Context mContext) {
		if (mac != null)
			return mac;
		MySharePre.initMySharePre(mContext);
		mac = MySharePre.getSharePreString("mymac", null);
		if (mac != null) {
			return mac;
		} else {
			// The DeviceHelper value is cached but not saved to the preference; a null result
			// leaves the lookup to be retried on the next call.
			mac = DeviceHelper.getInstance(mContext).getMac();
			return mac;
		}
	}

	public static String appendSeprator(String str,String sep,int cloum){
		StringBuffer sb = new StringBuffer();
		sb.append(str);
		int i = cloum;
		// Inserts sep after every cloum characters, but never at the end: "AABBCC" with "," and 2
		// becomes "AA,BBCC", then "AA,BB,CC". Strings of length cloum or less are returned
		// unchanged.
		while(sb.length()>cloum && i<sb.length() - 1){
			sb.insert(i, sep);
			i += cloum + 1;
		}
		return sb.toString();
	}

	private static String parseMac(String mac, boolean showColons){
		String decoded = "";
		mac = appendSeprator(mac,",",2);
		String hexPairs[] = mac.split(",");
		for (String str : hexPairs) {
			// Each pair is read as a hex character code; for example "4142" splits into "41" and
			// "42", giving "AB". A pair that is not hex throws NumberFormatException.
			int code = Integer.valueOf(str,16);
			// 58 is ':' in ASCII, so colons are dropped unless showColons is set.
			if(!showColons && code == 58)continue;
			decoded += String.valueOf((char) code);
		}
		return decoded.toUpperCase();
	}
	
 	private static String callCmdWithFilter(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			// Reads the command's standard output line by line and returns the first line
			// containing filter, or "" if none matches or the command fails.
			java.lang.Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);
			line = br.readLine();
			while (line != null) {
				if (line != null && line.contains(filter)) {
					result = line;
					break;
				}
				line = br.readLine();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

    private static String getMacAddress() {
        String capturedMACAddr = callCmdWithFilter("busybox ifconfig", "HWaddr");
        if(capturedMACAddr == null) return null;
        if (capturedMACAddr.length() > 0 && capturedMACAddr.contains("HWaddr")) {
            // The +6 skips the text "HWaddr"; the substring also drops the line's last character,
            // and then spaces and colons are removed so only the hex digits remain.
            int hwaddrIndex = capturedMACAddr.indexOf("HWaddr") + 6;
            String macPart = capturedMACAddr.substring(hwaddrIndex, capturedMACAddr.length() - 1);
            if(macPart.length() > 1){
                macPart = macPart.replaceAll(" ","");
                String parts[] = macPart.split(":");
                String needMac = "";
                for (String s: parts
                ) {
                    needMac += s;
                }
                return needMac;
            }
            // When at most one character follows "HWaddr", the whole matched line is returned.
            return capturedMACAddr;
        }else{
            return null;
        }
    }

	private static String GetEthernetMac() {
		BufferedReader bufferedReader = null;
		String address = null;
		try {
			bufferedReader = new BufferedReader(new FileReader("sys/class/net/eth0/address"));
			// Only the first line is read; any failure leaves address null, and that null is
			// returned.
			address = bufferedReader.readLine();
		} catch (Exception e) {
		}
		finally {
			try {
				if(bufferedReader != null) bufferedReader.close();
			} catch (IOException e) {
			}
		}
		if(address == null)
			return address;
		return (address.toUpperCase().replaceAll(":",""));
	}

	private static String getMacAddressForEth() {
		if(mac != null) return mac;
		// On models whose name starts with "redroid", the stored preference is neither read nor
		// written.
		if(!Build.MODEL.startsWith("redroid")){
			mac = MySharePre.getSharePreString("mymac", null);
			if (mac != null) {
				return mac;
			}
		}
		String macAddress = UtilsNetWork.getMacAddress();
		// A non-null result is saved to the preference and cached, except on those models, where
		// it is returned without caching.
		if(macAddress != null && !Build.MODEL.startsWith("redroid")){
			mac = macAddress;
			MySharePre.setSharePreString("mymac", macAddress);
			return macAddress;
		}
		return macAddress;
	}
	
}
