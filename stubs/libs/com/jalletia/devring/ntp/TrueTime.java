// Stand-in for the SNTP time library bundled in the DevRing framework (com.jalletia.devring.ntp):
// asks an NTP server for the time and keeps it, with the device uptime it was read at, in memory and
// in an optional cache, so the true time can be told later without the network.
package com.jalletia.devring.ntp;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class TrueTime {

    private static final String TAG = "TrueTime";
    private static final String KEY_CACHED_DEVICE_UPTIME = "com.instacart.library.truetime.cached_device_uptime";
    private static final String KEY_CACHED_SNTP_TIME = "com.instacart.library.truetime.cached_sntp_time";
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private static CacheInterface sCache;
    private static long sSntpTime;
    private static long sDeviceUptime;

    int mConnectionTimeoutMs = 30000;

    /**
     * The true time in ms, or 0 when it has never been read (or was read before the last reboot).
     */
    public static synchronized long currentTime() {
        loadFromCache();
        if (sSntpTime == 0) {
            return 0;
        }
        return sSntpTime + (SystemClock.elapsedRealtime() - sDeviceUptime);
    }

    /**
     * The device uptime (SystemClock.elapsedRealtime()) at the last successful read.
     */
    public static synchronized long getCachedDeviceUptime() {
        loadFromCache();
        return sDeviceUptime;
    }

    static synchronized void setCache(CacheInterface cache) {
        sCache = cache;
    }

    private static void loadFromCache() {
        if (sSntpTime != 0 || sCache == null) {
            return;
        }
        long uptime = sCache.get(KEY_CACHED_DEVICE_UPTIME, 0);
        // A cached uptime beyond the current one means the device restarted since.
        if (uptime == 0 || uptime > SystemClock.elapsedRealtime()) {
            sCache.clear();
            return;
        }
        sSntpTime = sCache.get(KEY_CACHED_SNTP_TIME, 0);
        sDeviceUptime = uptime;
    }

    private static synchronized void store(long sntpTime, long deviceUptime) {
        sSntpTime = sntpTime;
        sDeviceUptime = deviceUptime;
        if (sCache != null) {
            sCache.put(KEY_CACHED_SNTP_TIME, sntpTime);
            sCache.put(KEY_CACHED_DEVICE_UPTIME, deviceUptime);
        }
    }

    /**
     * One SNTP exchange with host; keeps the result.
     */
    void requestTime(String host) throws IOException {
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(mConnectionTimeoutMs);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = 0x1B; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            if (transmitTime == 0 || (buffer[0] & 0x7) != 4) {
                throw new IOException("bad NTP answer from " + host);
            }
            long offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            store(responseTime + offset, responseTicks);
            TrueLog.d(TAG, "synced with " + host + ", offset " + offset + " ms");
        } finally {
            socket.close();
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + OFFSET_1900_TO_1970;
        long fraction = (time % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xFF);
            seconds >>= 8;
            buffer[offset + 4 + i] = (byte) (fraction & 0xFF);
            fraction >>= 8;
        }
    }
}
