/*
 * Holds ten independent boolean flags, each read and written only through its own getter and
 * setter, with no other logic and no link between flags.
 */
package com.cyrotec.app.mass.util;

public class XposedHookBean {
    /**
     * Every flag starts false, so a new instance reports all ten as unset until the matching
     * setter is called.
     */
    private boolean firstHookFlag = false;
    private boolean secondHookFlag = false;
    private boolean thirdHookFlag = false;
    private boolean fourthHookFlag = false;
    private boolean fifthHookFlag = false;
    private boolean sixthHookFlag = false;
    private boolean seventhHookFlag = false;
    private boolean eighthHookFlag = false;
    private boolean ninthHookFlag = false;
    private boolean tenthHookFlag = false;

    /**
     * Accessor pairs are not listed in numeric order; each pair reads or writes only its own
     * field, and a setter overwrites the previous value without checks.
     */
    public boolean getSixthHookFlag() {
        return sixthHookFlag;
    }

    public void setSixthHookFlag(boolean hookFlag) {
        this.sixthHookFlag = hookFlag;
    }

    public boolean getSeventhHookFlag() {
        return seventhHookFlag;
    }

    public void setSeventhHookFlag(boolean hookFlag) {
        this.seventhHookFlag = hookFlag;
    }

    public boolean getFirstHookFlag() {
        return firstHookFlag;
    }

    public void setFirstHookFlag(boolean hookFlag) {
        this.firstHookFlag = hookFlag;
    }

    public boolean getSecondHookFlag() {
        return secondHookFlag;
    }

    public void setSecondHookFlag(boolean hookFlag) {
        this.secondHookFlag = hookFlag;
    }

    public boolean getEighthHookFlag() {
        return eighthHookFlag;
    }

    public void setEighthHookFlag(boolean hookFlag) {
        this.eighthHookFlag = hookFlag;
    }

    public boolean getNinthHookFlag() {
        return ninthHookFlag;
    }

    public void setNinthHookFlag(boolean hookFlag) {
        this.ninthHookFlag = hookFlag;
    }

    public boolean getTenthHookFlag() {
        return tenthHookFlag;
    }

    public void setTenthHookFlag(boolean hookFlag) {
        this.tenthHookFlag = hookFlag;
    }

    public boolean getFifthHookFlag() {
        return fifthHookFlag;
    }

    public void setFifthHookFlag(boolean hookFlag) {
        this.fifthHookFlag = hookFlag;
    }

    public boolean getThirdHookFlag() {
        return thirdHookFlag;
    }

    public void setThirdHookFlag(boolean hookFlag) {
        this.thirdHookFlag = hookFlag;
    }

    public boolean getFourthHookFlag() {
        return fourthHookFlag;
    }

    public void setFourthHookFlag(boolean hookFlag) {
        this.fourthHookFlag = hookFlag;
    }
}
