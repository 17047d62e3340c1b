// Stand-in for the cache contract of the SNTP time library bundled in the DevRing framework
// (com.jalletia.devring.ntp).
package com.jalletia.devring.ntp;

public interface CacheInterface {
    void put(String key, long value);

    long get(String key, long defaultValue);

    void clear();
}
