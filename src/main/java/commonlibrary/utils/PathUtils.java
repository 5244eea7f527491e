package commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server addresses from the version reply, kept in preferences across starts. Business
 * requests go to the business address, uploads to the file address (a complete upload URL),
 * Bluetooth reports to the Bluetooth address.
 */
public class PathUtils {
    private static final String BUSINESS = "businessInterfaceAddress";
    private static final String BUSINESS_SSL = "businessInterfaceAddress_ssl";
    private static final String FILE = "fileInterfaceAddress";
    private static final String BLUETOOTH = "uploadBluetoothDataUrl";
    private static final String INNER_SSL = "innerBusinessInterfaceAddress_ssl";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("server_path", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }

    private static void set(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void setBusinessInterfaceAddress(String address) {
        set(BUSINESS, address);
    }

    public static void setBusinessInterfaceAddressSsl(String address) {
        set(BUSINESS_SSL, address);
    }

    public static void setFileInterfaceAddress(String address) {
        set(FILE, address);
    }

    public static void setUploadBluetoothDataUrl(String address) {
        set(BLUETOOTH, address);
    }

    public static void setInnerBusinessInterfaceAddressSsl(String address) {
        set(INNER_SSL, address);
    }

    public static String getBusinessInterfaceAddress() {
        return get(BUSINESS);
    }

    public static String getBusinessInterfaceAddressSsl() {
        return get(BUSINESS_SSL);
    }

    public static String getServerUrl() {
        return get(BUSINESS);
    }

    /** The base of paths that are not API paths: the business server too. */
    public static String getDefaultUrl() {
        return get(BUSINESS);
    }

    public static String getLocalUrl() {
        return get(FILE);
    }

    public static String getBluetoothUrl() {
        return get(BLUETOOTH);
    }

    /** WService's base for blueTooth/handleBluetoothData, the same as getBluetoothUrl(). */
    public static String getBaseUrl() {
        return get(BLUETOOTH);
    }

    /** Sent along with Bluetooth reports. */
    public static String getSslAddress() {
        return get(BUSINESS_SSL);
    }
}
