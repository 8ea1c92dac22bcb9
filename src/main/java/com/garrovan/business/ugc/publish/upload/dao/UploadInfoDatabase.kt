/*
 * Declares the Room database with its two DAOs and a single process-wide instance of it, stored in
 * upload_info.db.
 */
package com.garrovan.business.ugc.publish.upload.dao

import androidx.room.Room
import androidx.room.RoomDatabase
import app.upload.dao.UploadAtomDao
import app.upload.dao.UploadTaskDao
import app.util.SystemUtil

/**
 * The upload engine's store: upload_task_infos and upload_atom_infos (UploadInfoDatabase_Impl).
 */
abstract class UploadInfoDatabase : RoomDatabase() {
    abstract val taskDao: UploadTaskDao
    abstract val atomDao: UploadAtomDao

    companion object {
        /**
         * Built once, on first access and under a lock, with the application context. A schema
         * version that has no migration makes Room drop and recreate the tables, which loses the
         * stored upload records.
         */
        val instance: UploadInfoDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(SystemUtil.appContext, UploadInfoDatabase::class.java, "upload_info.db")
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
