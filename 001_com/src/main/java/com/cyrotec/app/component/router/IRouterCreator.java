/*
 * Hook that fills a caller-supplied string-to-string route map; results travel only through that
 * map.
 */
package com.cyrotec.app.component.router;

import java.util.Map;

public interface IRouterCreator {
    void loadRouter(Map<String, String> router);
}
