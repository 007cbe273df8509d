/*
 * Holds mutable static view state and constants, plus a helper that builds log tags.
 */
package com.bridario.yaoota;

public class ViewConstants {
    public static int lastPosition = 0;
    public static Boolean enabled = true;
    public static String viewTypeKey = "viewType";
    public static int listViewType= 0;
    public static int gridViewType = 1;

    public static class LogTag {
        public static String tag(Object caller) {
            // Accepts a Class or an instance: DateUtils.class and a DateUtils object both give
            // "SHOPAPP - DateUtils".
            String cs = (caller instanceof Class) ? ((Class) caller).getSimpleName() : caller.getClass().getSimpleName();
            return "SHOPAPP - " + cs;
        }
    }
}
