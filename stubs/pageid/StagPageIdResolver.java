// Stand-in for the build-generated page id resolver (no source or registry package).
package pageid;

import com.cyrotec.app.stat.annotation.PageID;

/**
 * Stand-in for the build-generated page id table: the id is read from the page class's @PageID
 * (searched up the class hierarchy); pages without one have "".
 */
public final class StagPageIdResolver {
    private StagPageIdResolver() {
    }

    public static String resolve(Object page) {
        if (page == null) {
            return "";
        }
        for (Class<?> c = page.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            PageID id = c.getAnnotation(PageID.class);
            if (id != null) {
                return id.value();
            }
        }
        return "";
    }
}
