package com.melnerio.library.common.application;

public class Env {
    private static boolean debuggable;

    private static EnvType envType;

    public enum EnvType {
        Debug(0), Staging(1), Release(2);

        public int code;

        EnvType(int code) {
            this.code = code;
        }

        /**
         * Returns null for any code other than 0, 1 or 2.
         */
        public static EnvType create(int code) {
            if (code == Debug.code) {
                return Debug;
            } else if (code == Staging.code) {
                return Staging;
            } else if (code == Release.code) {
                return Release;
            }
            return null;
        }
    }

    /**
     * True only when the type is Debug and the debuggable flag is also set.
     */
    public static boolean isDebugMode() {
        return EnvType.Debug == envType &&
                debuggable;
    }
}
