/*
 * Gives code on the system class loader a Build whose only field, VERSION.SDK_INT, reads 0, so
 * platform checks there take the plain JVM path.
 */
package android.os;

/**
 * Test class path only. Robolectric's sandbox loads the real android.os.Build from android-all;
 * code outside the sandbox (RxJava's platform check, Conscrypt) looks Build up through the system
 * class loader, where android-all's copy can't initialise (its natives exist only in the sandbox).
 * This copy answers there that the JVM is no Android device.
 */
public class Build {

    public static class VERSION {
        // Not a constant, so that no test compiles 0 in place of the sandbox's real value.
        public static final int SDK_INT = Integer.parseInt("0");
    }
}
