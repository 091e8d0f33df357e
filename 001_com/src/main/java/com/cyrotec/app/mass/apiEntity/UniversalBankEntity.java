/*
 * Holds a bank id and name, also read through bank-prefixed getters.
 */
package com.cyrotec.app.mass.apiEntity;

public class UniversalBankEntity {
    public int id;
    public String name;

    public int getBank_id() {
        return id;
    }

    public String getBank_name() {
        return name;
    }
}
