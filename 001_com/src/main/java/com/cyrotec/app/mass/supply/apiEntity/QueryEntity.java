/*
 * Holds an optional name and query string, both null until assigned.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

public class QueryEntity{
    @Nullable
    public String name;
    @Nullable
    public String query;
    public QueryEntity(){}
}
