/*
 * Serializable dictionary entry for discover data: a code and value, child FindNodeEntity nodes
 * and a structured description, all nullable.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class FindEntity implements Serializable {
    public @Nullable
    String dictValue;
    public @Nullable
    String dictCode;
    public @Nullable
    List<FindNodeEntity> nodes;
    public @Nullable
    StructuredDesc structuredDesc;
}
