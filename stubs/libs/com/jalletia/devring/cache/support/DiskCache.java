// Stand-in for the DevRing framework's disk cache type (com.jalletia.devring); the app names it only
// through the framework's cache map, which stays empty.
package com.jalletia.devring.cache.support;

public class DiskCache {
}
