/*
 * Declares an empty interface with no methods, implemented by UploadAtomDao.
 */
package app.upload.dao;

public interface UploadAtomStore {
}
