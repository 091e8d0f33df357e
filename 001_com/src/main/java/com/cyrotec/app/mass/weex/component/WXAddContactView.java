/*
 * Weex component that hosts an AddContactView. Script can call getData, which is forwarded to the
 * view once it exists. Two constructors pass straight through to WXComponent, one of them with an
 * extra type argument.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.view.AddContactView;

/**
 * Description: 添加联系人
 */
public class WXAddContactView extends WXComponent<AddContactView> {

    /**
     * Null until initComponentHostView runs, so a getData call made before then does nothing.
     */
    @Nullable
    private AddContactView view;
    @Nullable
    private Context context;

    public WXAddContactView(WXSDKInstance instance, WXVContainer parent,
                            BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected AddContactView initComponentHostView(@NonNull Context context) {
        this.context = context;
        view = new AddContactView(context);
        return view;
    }


    /**
     * Lets the framework build the component with an explicit type value, which is forwarded
     * unchanged.
     */
    public WXAddContactView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @JSMethod
    public void getData(){
        if (view != null){
            view.getData();
        }
    }

}
