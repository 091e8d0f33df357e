/*
 * One question with its numeric id and display name.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class RedPacketQuotesEntity {
    public int id;              //题目ID
    public String name;          //题目名称
}
