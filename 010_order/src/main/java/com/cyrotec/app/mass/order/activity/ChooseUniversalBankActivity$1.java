/*
 * Handles a tap on a bank row. onItemClick builds an AspectJ join point and hands a closure to
 * EventHandler's interaction-event advice, which runs onItemClickBody. That body returns the
 * tapped bank's id and name to the caller as a RESULT_SELECTED result and closes the activity. The
 * join point's static part is built once, when the class loads.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ChooseUniversalBankActivity$1 implements AdapterView.OnItemClickListener {
    /**
     * The owning activity, whose bankList supplies the row data by position.
     */
    final ChooseUniversalBankActivity activity;

     ChooseUniversalBankActivity$1(ChooseUniversalBankActivity aActivity) {
        activity = aActivity;
    }

    static final  void onItemClickBody(ChooseUniversalBankActivity$1 ajc$this, AdapterView<?> parent, View view, int position, long id, JoinPoint ajc$thisJoinPoint){
        Intent intent = new Intent();
        // position indexes bankList directly, so it must be the same list the adapter drew the
        // rows from. The id and name both come from that one entry.
        intent.putExtra(ChooseUniversalBankActivity.EXTRA_BANK_ID, ajc$this.activity.bankList
                .get(position).getBank_id());
        intent.putExtra(ChooseUniversalBankActivity.EXTRA_BANK_NAME,
                ajc$this.activity.bankList.get(position).getBank_name());
        ajc$this.activity.setResult(ChooseUniversalBankActivity.RESULT_SELECTED, intent);
        ajc$this.activity.finish();
    }

    private static JoinPoint.StaticPart onItemClickPoint = null;


    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ChooseUniversalBankActivity.java", ChooseUniversalBankActivity$1.class);
        onItemClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.cyrotec.app.mass.order.activity.ChooseUniversalBankActivity$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 58);
    }

    @Override
    public  void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Boxes position and id so they fit the join point's Object argument array.
        JoinPoint point = Factory.makeJP(onItemClickPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        EventHandler.aspectOf().onInteractionEvent((new ChooseUniversalBankActivity$1$AjcClosure1(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), point})).linkClosureAndJoinPoint(69648));
    }
}
