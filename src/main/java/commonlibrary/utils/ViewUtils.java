package commonlibrary.utils;

public class ViewUtils {

    /** Passwords are 6 to 8 characters long. */
    public static boolean isPasswordLength(String password) {
        return password != null && password.length() >= 6 && password.length() <= 8;
    }
}
