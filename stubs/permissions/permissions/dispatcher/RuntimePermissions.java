/*
 * Stand-in for PermissionsDispatcher's RuntimePermissions annotation (permissions.dispatcher):
 * marks a screen whose permission flow the *Permissions helpers run.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
