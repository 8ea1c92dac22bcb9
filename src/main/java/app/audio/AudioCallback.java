package app.audio;

/**
 * Has no methods. AudioEncoder casts any non-null callback to RecordController.
 */
public interface AudioCallback {

}
