/*
 * Groups a buyer's identity fields, each as a KeyValueInfo with a title and a value; certs holds a
 * list of strings, and every other field holds one string.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyerVerifyInfo implements Serializable{
    public KeyValueInfo<String> realname;
    public KeyValueInfo<String> verifyphone;
    public KeyValueInfo<String> company_name;
    public KeyValueInfo<String>  market;
    public KeyValueInfo<String>  identity_type_id;
    public KeyValueInfo<ArrayList<String>> certs;
    public KeyValueInfo<String> location;
}
