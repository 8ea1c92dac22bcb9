/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package app.upload.constraint;

public interface UploadConstraint {
}
