/*
 * AspectJ around-closure created by PlantInfoActivity.onClick for the click-logging aspect.
 * Proceeding runs onClickInteraction, which wraps the same click again for the interaction-event
 * aspect.
 */
package com.cyrotec.app.mass.quality_match.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class PlantInfoActivity$OnClickClosure extends AroundClosure{
    public PlantInfoActivity$OnClickClosure(Object[] args) {
        super(args);
    };@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PlantInfoActivity.onClickInteraction((com.cyrotec.app.mass.quality_match.activity.PlantInfoActivity)state[0],(android.view.View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
