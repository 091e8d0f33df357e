package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class SelectSimDialog extends BaseDialog {

    private Context context;
    private String phoneNumber;
    private TextView messageText;
    private String hintText;

    private TextView sim1Button;
    private TextView sim2Button;

    public SelectSimDialog(Context context, String phoneNumber, String hintText) {
        super(context, R.style.display_dialog);
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.hintText = hintText;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sim);
        sim1Button = (TextView) findViewById(R.id.tv_sim1_caller);
        sim2Button = (TextView) findViewById(R.id.tv_sim2_caller);
        messageText = (TextView) findViewById(R.id.tv_msg_content);

        final List<SubscriptionInfo> simInfos = CallUtil.getSDCardInfos(context);

        String provider1 = simInfos.get(0).getCarrierName().toString();
        provider1 = provider1.substring(provider1.length() - 2 > 0 ? provider1.length() - 2 : 0, provider1.length());
        String provider2 = simInfos.get(1).getCarrierName().toString();
        provider2 = provider2.substring(provider2.length() - 2 > 0 ? provider2.length() - 2 : 0, provider2.length());


        sim1Button.setText(provider1 + (simInfos.get(0).getSimSlotIndex() + 1));
        sim2Button.setText(provider2 + (simInfos.get(1).getSimSlotIndex() + 1));
        messageText.setText(hintText);

        sim1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SelectSimDialog$1");

                CallUtil.callBySimId(context, simInfos.get(0).getSimSlotIndex(), phoneNumber);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        sim2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SelectSimDialog$2");
                CallUtil.callBySimId(context, simInfos.get(1).getSimSlotIndex(), phoneNumber);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


}
