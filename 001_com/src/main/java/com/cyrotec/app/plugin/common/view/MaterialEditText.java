package com.cyrotec.app.plugin.common.view;

public class MaterialEditText extends androidx.appcompat.widget.AppCompatEditText {

}
