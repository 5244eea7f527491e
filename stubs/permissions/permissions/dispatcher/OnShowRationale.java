/*
 * Stand-in for PermissionsDispatcher's OnShowRationale annotation (permissions.dispatcher): marks
 * the method that explains the permissions before they are asked for.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
