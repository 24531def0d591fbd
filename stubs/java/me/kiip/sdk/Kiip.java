// Stand-in for the Kiip SDK's Kiip (not served by any registry here): one shared instance with
// a session; each moment id gives one Poptart per open session. Callbacks run at once. No network.
package me.kiip.sdk;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Kiip {
    public interface OnContentListener {
        void onContent(Kiip kiip, String momentId, int quantity, String transactionId,
                String signature);
    }

    public interface Callback {
        void onFinished(Kiip kiip, Poptart poptart);

        void onFailed(Kiip kiip, Exception e);
    }

    private static Kiip instance;

    private String email;
    private String userId;
    private String gender;
    private Date birthday;
    private OnContentListener onContentListener;
    private boolean sessionOpen;
    private final Set<String> momentsThisSession = new HashSet<String>();

    private Kiip() {
    }

    public static synchronized Kiip getInstance() {
        if (instance == null) {
            instance = new Kiip();
        }
        return instance;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setOnContentListener(OnContentListener listener) {
        this.onContentListener = listener;
    }

    OnContentListener getOnContentListener() {
        return onContentListener;
    }

    public void startSession(Callback callback) {
        synchronized (this) {
            sessionOpen = true;
            momentsThisSession.clear();
        }
        if (callback != null) {
            callback.onFinished(this, null);
        }
    }

    public void endSession(Callback callback) {
        synchronized (this) {
            sessionOpen = false;
            momentsThisSession.clear();
        }
        if (callback != null) {
            callback.onFinished(this, null);
        }
    }

    public void saveMoment(String momentId, Callback callback) {
        Poptart poptart = null;
        synchronized (this) {
            // Answers on the caller's thread before returning, with a Poptart only for a moment
            // id's first save in an open session, else null; the real Kiip fetches the reward from
            // its server and calls back later.
            if (sessionOpen && momentsThisSession.add(momentId)) {
                poptart = new Poptart(momentId);
            }
        }
        if (callback != null) {
            callback.onFinished(this, poptart);
        }
    }
}
