/*
 * Records the receive and process times of a push message; equality and hashing use msg_id only.
 */
package com.cyrotec.app.push.entity;

public class PushMessageTraceEntity {
    public long msg_id;
    public long received_time;
    public long processed_time;
    public String msg;

    @Override
    public boolean equals(Object o) {
        if(o==null){
           return false;
        }
        if(o instanceof PushMessageTraceEntity){
            // Times and msg text are ignored, so two traces with msg_id 9 but different times are
            // equal, and a HashSet keeps only one of them.
            return ((PushMessageTraceEntity) o ).msg_id==this.msg_id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return  Long.valueOf(msg_id).hashCode()*3;
    }
}
