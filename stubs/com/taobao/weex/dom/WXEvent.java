// Stand-in for the Weex SDK (com.taobao.weex): the event names a page listens to on a component.
package com.taobao.weex.dom;

import java.util.ArrayList;

public class WXEvent extends ArrayList<String> {
}
