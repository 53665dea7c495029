/*
 * Declares one custom permission name as a string constant for use elsewhere.
 */
package co.melvolix.rosewallpaperhd;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE="com.onesignal.example.permission.C2D_MESSAGE";
    }
}
