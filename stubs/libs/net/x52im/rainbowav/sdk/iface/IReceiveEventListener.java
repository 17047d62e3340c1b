// Stand-in for the audio/video call SDK (net.x52im.rainbowav): receives the SDK's events.
package net.x52im.rainbowav.sdk.iface;

public interface IReceiveEventListener {
    void onReceiveEvent(int what, long fromAccount, byte[] data);
}
