// Stand-in for the Adxmi SDK's VideoAdRequestListener (not served by any registry here):
// exactly the callbacks watchearn overrides.
package net.adxmi.android.video;

public interface VideoAdRequestListener {
    void onRequestSucceed();

    void onRequestFail(int errorCode);
}
