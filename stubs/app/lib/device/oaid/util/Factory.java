// Stand-in for the OAID library's object factory interface (not served by any registry): makes an object from arguments.
package app.lib.device.oaid.util;

public interface Factory<T> {
    T create(Object[] args);
}
