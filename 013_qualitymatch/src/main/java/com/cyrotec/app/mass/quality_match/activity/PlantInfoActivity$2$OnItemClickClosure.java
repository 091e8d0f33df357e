/*
 * AspectJ around-closure built by PlantInfoActivity$2.onItemClick. When the interaction-event
 * aspect proceeds, it unpacks the list-click arguments from its state and runs onItemClickBody.
 * The state order must stay: listener, parent, view, boxed position, boxed id, join point.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PlantInfoActivity$2$OnItemClickClosure extends AroundClosure{
    public PlantInfoActivity$2$OnItemClickClosure(Object[] args) {
        super(args);
    };@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AdapterView parent = (AdapterView)state[1];
        View view = (View)state[2];
        // Position and id were stored boxed, so Conversions turns them back into primitives before
        // the call.
        int position = Conversions.intValue(state[3]);
        long id = Conversions.longValue(state[4]);
        PlantInfoActivity$2.onItemClickBody((PlantInfoActivity$2)state[0],parent,view,position,id,(JoinPoint)state[5]);
        return null;
    }
}
