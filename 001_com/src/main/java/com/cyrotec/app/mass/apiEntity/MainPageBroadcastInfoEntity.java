package com.cyrotec.app.mass.apiEntity;

public class MainPageBroadcastInfoEntity {
    private int seq;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
