/*
 * Stand-in for PermissionsDispatcher's OnPermissionDenied annotation (permissions.dispatcher): marks
 * the method run when the permissions are denied.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnPermissionDenied {
    String[] value();
}
