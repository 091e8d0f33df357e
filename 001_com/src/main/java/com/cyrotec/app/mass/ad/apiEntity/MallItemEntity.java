/*
 * Base type for the mall row entities. It adds an index used to sort rows, and an equality decided
 * by runtime class alone.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

public abstract class MallItemEntity implements YmtCommonRecyclerAdapter.IViewItem,Comparable<MallItemEntity>{
    public static ChangeQuickRedirect changeQuickRedirect;
    protected int index;

    @Override
    public int compareTo(MallItemEntity o) {
        // Sorts rows by index in ascending order. Comparing index 2 with index 5 gives -3, so the
        // row with index 2 comes first.
        return this.index-o.index;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{o},this,changeQuickRedirect,false,1472,new Class[]{Object.class},Boolean.TYPE);
        if(result.isSupported){
            return (Boolean)result.result;
        }else{
            if(this==o){
                return true;
            }
            if(o==null||getClass()!=o.getClass()){
                return false;
            }
            // Any two instances of the same concrete class are equal, whatever their fields hold.
            // hashCode below returns the class hash, which matches this rule.
            return true;
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult result=PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,1473,new Class[]{},Integer.TYPE);
        if(result.isSupported){
            return (Integer)result.result;
        }else{
            return getClass().hashCode();
        }
    }
}
