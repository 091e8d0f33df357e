/*
 * Holds one place node: its own id, its parent's id (upid), a name, a level and a market flag;
 * equality and hashing use only the id and the stored name, so level and market flag never affect
 * them.
 */
package com.cyrotec.app.location.entity;

import java.io.Serializable;
import java.util.Objects;

public class City implements Serializable{
    protected int id;
    protected int upid;
    protected String name;
    private int level;
    private int is_market;

    public City() {
    }

    public City(int id, int upid, String name, int level) {
        this.id = id;
        this.upid = upid;
        this.name = name;
        this.level = level;
    }

    public String getName() {
        // With the market flag set, a fixed suffix is appended to the returned name; toString and
        // equals still use the bare stored name.
        if(isMarket()){
            return name+"批发市场";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUpid() {
        return upid;
    }

    public void setUpid(int upid) {
        this.upid = upid;
    }

    @Override
    public int hashCode(){
        // Built from the same two fields as equals, so equal cities hash alike; a null name adds
        // 0.
        return id*31 + (name != null ? name.hashCode():0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means a subclass instance never equals a plain City, even with the
        // same id and name.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        City other = (City) obj;
        if(id!=other.id)
            return false;
        return Objects.equals(name, other.name);
    }

    @Override
    public String toString() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isMarket(){
        // Only the value 1 counts as a market; setMarket writes only 1 or 0, and the default 0
        // means not a market.
        return is_market==1;
    }

    public void setMarket(boolean isMarket){
        if(isMarket){
            is_market = 1;
        }else{
            is_market = 0;
        }
    }

}
