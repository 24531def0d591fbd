/*
 * Holds one redemption record as twelve strings (date, expiry, name, code, pin, status, PayPal
 * address, mono, note, trans, coin, reward), all set by the constructor. Numeric values such as
 * the coin amount are kept as text, so any arithmetic must parse them first.
 */
package galratra.com.WatchnEarn;

public class DataProvider_reward {
    private String date, exp, name, code, pin, status, paypal, mono, note, trans, coin, reward;

    /**
     * Every parameter is a String and they are matched only by position, so a caller that swaps
     * two arguments still compiles but stores them in the wrong fields. The order is date, exp,
     * name, code, pin, status, paypal, mono, note, trans, coin, reward.
     */
    public DataProvider_reward(String Date, String Exp, String Name,String Code, String Pin, String Status, String Paypal, String Mono, String Note, String Trans, String Coin, String reward) {
        setDate(Date);
        setEXP(Exp);
        setNAME(Name);
        setCODE(Code);
        setPIN(Pin);
        setSTATUS(Status);
        setPAYPAL(Paypal);
        setMONO(Mono);
        setNOTE(Note);
        setTRANS(Trans);
        setCOIN(Coin);
        setReward(reward);
    }

    /**
     * Unlike the other setters, the reward setter and getter use normal camel case; the other
     * fields use upper-case accessor names.
     */
    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getReward() {
        return reward;
    }

    /**
     * Returns the coin value exactly as passed in, without parsing or validation.
     */
    public String getCOIN () {
        return coin;
    }

    public void setCOIN (String COIN) {
        this.coin = COIN;
    }

    public String getDate() {
        return date;
    }

    public void setDate (String Date) {
        this.date = Date;
    }

    public String getEXP() {
        return exp;
    }

    public void setEXP (String EXP) {
        this.exp = EXP;
    }

    public String getNAME() {
        return name;
    }

    public void setNAME (String NAME) {
        this.name = NAME;
    }

    public String getCODE() {
        return code;
    }

    public void setCODE (String CODE) {
        this.code = CODE;
    }

    public String getPIN() {
        return pin;
    }

    public void setPIN (String PIN) {
        this.pin = PIN;
    }

    public String getSTATUS() {
        return status;
    }

    public void setSTATUS (String STATUS) {
        this.status = STATUS;
    }

    public String getPAYPAL() {
        return paypal;
    }

    public void setPAYPAL (String PAYPAL) {
        this.paypal = PAYPAL;
    }

    public String getMONO() {
        return mono;
    }

    public void setMONO (String Mono) {
        this.mono = Mono;
    }

    public String getNOTE() {
        return note;
    }

    public void setNOTE(String NOTE) {
        this.note = NOTE;
    }

    public String getTRANS() {
        return trans;
    }

    public void setTRANS(String TRANS) {
        this.trans = TRANS;
    }

}
