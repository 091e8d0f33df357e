package com.cyrotec.app.mass.view;

public class DialogPlus {
}
