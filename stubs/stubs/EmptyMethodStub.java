// Stand-in for stubs.EmptyMethodStub, the marker a build tool left in methods whose body it emptied
// (here the history-load failure callbacks of the chat detail presenter); no registry serves it.
// The methods did nothing, so invoking the marker does nothing.
package stubs;

public final class EmptyMethodStub {
    private EmptyMethodStub() {
    }

    public static void invoke(Object owner) {
    }
}
