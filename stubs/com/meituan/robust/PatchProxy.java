// Stand-in for the Robust hot-fix dispatch hook: no patch is ever present, so every call falls through to the original body.
package com.meituan.robust;

public final class PatchProxy {

    private PatchProxy() {
    }

    /** Always reports that no patch handles the method; result stays null. */
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class<?>[] paramTypes, Class<?> returnType) {
        return new PatchProxyResult();
    }

    /** Always false: no patch is present. */
    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class<?>[] paramTypes, Class<?> returnType) {
        return false;
    }

    /** Only reached when isSupport is true, which never happens here. */
    public static Object accessDispatch(Object[] args, Object target, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class<?>[] paramTypes, Class<?> returnType) {
        return null;
    }

    /** Only reached when isSupport is true, which never happens here. */
    public static void accessDispatchVoid(Object[] args, Object target, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class<?>[] paramTypes, Class<?> returnType) {
    }
}
