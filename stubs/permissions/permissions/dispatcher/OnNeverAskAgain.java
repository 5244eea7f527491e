/*
 * Stand-in for PermissionsDispatcher's OnNeverAskAgain annotation (permissions.dispatcher): marks
 * the method run when the permissions are denied for good.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}
