/*
 * Empty class that declares no fields or methods and carries only its name.
 */
package app.video;

public class MuseMarker {
}
