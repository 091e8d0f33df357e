// Stand-in for the Weex SDK (com.taobao.weex): what the engine keeps for a registered component tag.
package com.taobao.weex.ui;

public interface IFComponentHolder extends ComponentCreator {
    Class<?> getComponentClass();
}
