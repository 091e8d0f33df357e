/*
 * Item-click listener for the business-scope list. onItemClick builds an AspectJ join point, packs
 * the arguments into an OnItemClickClosure and hands it to the EventHandler interaction aspect,
 * which proceeds into onItemClickBody. The body opens BusinessScopeActivity for the clicked entry
 * with request code 104, which PlantInfoActivity.onActivityResult matches as
 * REQUEST_CODE_EDIT_SCOPE. The static initializer prepares the join-point description before any
 * click arrives.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class PlantInfoActivity$2 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart onItemClickStaticPart;
    final PlantInfoActivity activity;

    static {
        initStaticParts();
    }

    // Join point description used by the woven aspect call in onItemClick.
    private static void initStaticParts() {
        Factory factory = new Factory("PlantInfoActivity.java", PlantInfoActivity$2.class);
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.cyrotec.app.mass.quality_match.activity.PlantInfoActivity$2",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 122);
    }

    PlantInfoActivity$2(PlantInfoActivity plantInfoActivity) {
        this.activity = plantInfoActivity;
    }

    static final void onItemClickBody(PlantInfoActivity$2 listener, AdapterView parent, View view, int position, long id, JoinPoint jp) {
        // Only rows backed by a list entry open the editor. For example, with 3 entries the limit
        // is 2, so position 3 is ignored.
        if (position <= listener.activity.businessScopes.size() - 1) {
            StatServiceUtil.trackEventSingleParam("quality_match_plant_info", "function", "edit_product");
            // editPosition is set before the editor starts because onActivityResult replaces the
            // entry at that index when the result comes back.
            listener.activity.editPosition = position;
            Intent intent = BusinessScopeActivity.getIntent2Me(listener.activity.businessScopes.get(position));
            listener.activity.startActivityForResult(intent, 104);
        }
    }

    // Runs onItemClickBody through the interaction-event aspect.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JoinPoint point = Factory.makeJP(onItemClickStaticPart, this, this,
                new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        EventHandler handler = EventHandler.aspectOf();
        Object[] closureArgs = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), point};
        handler.onInteractionEvent(new PlantInfoActivity$2$OnItemClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }
}
