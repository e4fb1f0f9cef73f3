// Stands in for AutoLayout's AutoLayoutConifg (its own spelling): holds the setting, scales nothing.
package com.zhy.autolayout.config;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();
    private boolean useDeviceSize;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public void useDeviceSize() {
        useDeviceSize = true;
    }
}
