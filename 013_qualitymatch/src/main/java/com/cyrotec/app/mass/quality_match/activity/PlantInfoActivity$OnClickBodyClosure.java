/*
 * AspectJ around-closure created by PlantInfoActivity.onClickInteraction. When the
 * interaction-event aspect proceeds, it reads the activity, clicked view and join point from its
 * state in that order and runs onClickBody.
 */
package com.cyrotec.app.mass.quality_match.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class PlantInfoActivity$OnClickBodyClosure extends AroundClosure{
    public PlantInfoActivity$OnClickBodyClosure(Object[] args) {
        super(args);
    };@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PlantInfoActivity.onClickBody((com.cyrotec.app.mass.quality_match.activity.PlantInfoActivity)state[0],(android.view.View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
