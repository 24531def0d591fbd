// Stand-in for the Kiip SDK's KiipFragmentCompat (not served by any registry here): a headless
// support Fragment; showing a Poptart logs it and answers through the Kiip OnContentListener.
package me.kiip.sdk;

import android.support.v4.app.Fragment;
import android.util.Log;

public class KiipFragmentCompat extends Fragment {
    private static int transactionCount;

    public KiipFragmentCompat() {
    }

    public void showPoptart(Poptart poptart) {
        if (poptart == null) {
            return;
        }
        String momentId = poptart.getMomentId();
        Log.i("Kiip", "poptart " + momentId);
        Kiip kiip = Kiip.getInstance();
        Kiip.OnContentListener listener = kiip.getOnContentListener();
        if (listener != null) {
            int n;
            synchronized (KiipFragmentCompat.class) {
                n = ++transactionCount;
            }
            listener.onContent(kiip, momentId, 1, "stub-transaction-" + n, "stub-signature-" + n);
        }
    }
}
