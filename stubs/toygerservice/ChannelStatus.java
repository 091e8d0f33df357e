// Stand-in for the toyger service's channel state: never ready without the engine.
package toygerservice;

public class ChannelStatus {
    public static final ChannelStatus current = new ChannelStatus();
    public boolean ready;
}
