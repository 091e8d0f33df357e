/*
 * Process-wide holder for one IFragmentCreator factory, set by one part of the app and read by
 * another; getFragmentCreator returns null until setFragmentCreator is called.
 */
package com.cyrotec.app.plugin.common.manager;

import androidx.fragment.app.Fragment;

public class FragmentCreator {

    public interface IFragmentCreator{
        Fragment createFragment();
    }

    private static volatile FragmentCreator instance;

    private IFragmentCreator fragmentCreator;

    private FragmentCreator(){

    }

    /**
     * Lazily builds the single instance with double-checked locking on the volatile field.
     */
    public static FragmentCreator create(){
        if(instance == null){
            synchronized (FragmentCreator.class){
                if(instance == null){
                    instance = new FragmentCreator();
                }
            }
        }
        return instance;
    }

    public IFragmentCreator getFragmentCreator() {
        return fragmentCreator;
    }

    public void setFragmentCreator(IFragmentCreator fragmentCreator) {
        this.fragmentCreator = fragmentCreator;
    }
}
