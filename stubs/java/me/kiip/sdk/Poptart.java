// Stand-in for the Kiip SDK's Poptart (not served by any registry here):
// the reward a saved moment hands back, holding that moment's id.
package me.kiip.sdk;

public class Poptart {
    private final String momentId;

    public Poptart(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentId() {
        return momentId;
    }
}
