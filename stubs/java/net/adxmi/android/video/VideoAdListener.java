// Stand-in for the Adxmi SDK's VideoAdListener (not served by any registry here):
// exactly the callbacks watchearn overrides.
package net.adxmi.android.video;

public interface VideoAdListener {
    void onVideoPlayFail();

    void onVideoPlayComplete();

    void onVideoCallback(boolean callback);

    void onVideoPlayInterrupt();
}
