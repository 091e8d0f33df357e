/*
 * Serializable holder for a list of button actions.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.io.Serializable;
import java.util.List;

public class OrderEvaluationResultEntity implements Serializable {
    public List<ButtonActionEntity> btn_actions;
}
