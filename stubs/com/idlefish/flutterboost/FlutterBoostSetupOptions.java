// Stand-in for FlutterBoost (com.idlefish.flutterboost): how the engine is set up.
package com.idlefish.flutterboost;

public class FlutterBoostSetupOptions {
    private final String initialRoute;
    private final boolean shouldOverrideBackForegroundEvent;

    private FlutterBoostSetupOptions(Builder builder) {
        initialRoute = builder.initialRoute;
        shouldOverrideBackForegroundEvent = builder.shouldOverrideBackForegroundEvent;
    }

    public static FlutterBoostSetupOptions createDefault() {
        return new Builder().build();
    }

    public String initialRoute() {
        return initialRoute;
    }

    /** When true the app itself reports going to the foreground and background (FlutterBoostPlugin). */
    public boolean shouldOverrideBackForegroundEvent() {
        return shouldOverrideBackForegroundEvent;
    }

    public static class Builder {
        private String initialRoute = "/";
        private boolean shouldOverrideBackForegroundEvent;

        public Builder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Builder shouldOverrideBackForegroundEvent(boolean override) {
            this.shouldOverrideBackForegroundEvent = override;
            return this;
        }

        public FlutterBoostSetupOptions build() {
            return new FlutterBoostSetupOptions(this);
        }
    }
}
