package com.cyrotec.app.dynamicload.platforms;

import com.cyrotec.app.dynamicload.core.DLAttachable;

/**
 * 代理Activity
 */
public class DLProxyActivity extends DLProxyFragmentActivity implements DLAttachable {
}
