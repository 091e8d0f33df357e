package com.cyrotec.app.mass.weex.component.measurefunc;

import com.taobao.weex.ui.component.WXComponent;

/**
 * Measures rich text: the image-text measurement with no images inserted.
 */
public class TextContentBoxMeasurement extends SpanImgTextContentBoxMeasurement {
    public TextContentBoxMeasurement(WXComponent component) {
        super(component);
    }
}
