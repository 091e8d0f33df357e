/*
 * AspectJ around-closure created by PlantInfoActivity.onResume. When the page-event aspect
 * proceeds, it reads the activity and join point from its two state slots and runs onResumeBody.
 */
package com.cyrotec.app.mass.quality_match.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class PlantInfoActivity$OnResumeClosure extends AroundClosure{
    public PlantInfoActivity$OnResumeClosure(Object[] args) {
        super(args);
    };@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PlantInfoActivity.onResumeBody((com.cyrotec.app.mass.quality_match.activity.PlantInfoActivity)state[0],(org.aspectj.lang.JoinPoint)state[1]);
        return null;
    }
}
