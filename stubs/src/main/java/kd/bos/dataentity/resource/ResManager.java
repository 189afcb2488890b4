/* Stand-in for the host platform (not the real one): localized texts; this stand-in has only the default language, so the default text is returned,
 * formatted when arguments are given. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project) {
        return text;
    }

    public static String loadKDString(String text, String key, String project, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
