/*
 * Part of the stand-in for the car-rental platform's server: the app's endpoints, registered on
 * the stand-in backend when it starts.
 */
package backend;

class Endpoints {
    static void register(StandInBackend backend) {
    }
}
