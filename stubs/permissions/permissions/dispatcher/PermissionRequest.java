/*
 * Stand-in for PermissionsDispatcher's PermissionRequest (permissions.dispatcher): handed to a
 * rationale method, which calls proceed() to go on and ask for the permissions.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();
}
