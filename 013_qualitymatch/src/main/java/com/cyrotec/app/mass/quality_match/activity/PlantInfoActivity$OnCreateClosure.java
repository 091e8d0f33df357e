/*
 * AspectJ around-closure created by PlantInfoActivity.onCreate. When the page-event aspect
 * proceeds, it reads the activity, saved-state bundle and join point from its state and runs
 * onCreateBody.
 */
package com.cyrotec.app.mass.quality_match.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class PlantInfoActivity$OnCreateClosure extends AroundClosure{
    public PlantInfoActivity$OnCreateClosure(Object[] args) {
        super(args);
    };@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PlantInfoActivity.onCreateBody((com.cyrotec.app.mass.quality_match.activity.PlantInfoActivity)state[0],(android.os.Bundle)state[1],(org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
