package cn.solvavan.app.config;

/**
 * App-wide settings held for the running process.
 */
public class AppConfig {

    /** WeChat app id, set from the pay reply before a WeChat payment. */
    public static String wxAppId;

    /** When true, the partner app is not launched (the current screen still closes). */
    public static boolean skipLaunchApp;
}
