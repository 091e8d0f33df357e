// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav): its file helper (the SDK's short name); a() moves
// the recorded temporary file to its target path, copying it when a rename is not possible.
package com.tencent.liteav.basic.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class e {
    public static boolean a(String from, String to) throws IOException {
        File src = new File(from);
        File dst = new File(to);
        if (!src.exists()) {
            return false;
        }
        if (src.renameTo(dst)) {
            return true;
        }
        Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return src.delete();
    }
}
