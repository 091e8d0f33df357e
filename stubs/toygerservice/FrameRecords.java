// Stand-in for the toyger service's frame bookkeeping.
package toygerservice;

import java.util.ArrayList;
import java.util.List;

public class FrameRecords {
    public static final List<String> digests = new ArrayList<>();
    public static final List<Object> entries = new ArrayList<>();
    public static final List<Integer> primaryCounts = new ArrayList<>();
    public static final List<Integer> secondaryCounts = new ArrayList<>();
}
