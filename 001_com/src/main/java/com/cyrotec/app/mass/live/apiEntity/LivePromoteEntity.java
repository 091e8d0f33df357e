/*
 * Promotion content: a list of image strings that starts empty rather than null, plus btn and text
 * strings.
 */
package com.cyrotec.app.mass.live.apiEntity;

import java.util.ArrayList;
import java.util.List;

public class LivePromoteEntity {
    public List<String> imgs = new ArrayList<>();
    public String btn;
    public String text;
}
