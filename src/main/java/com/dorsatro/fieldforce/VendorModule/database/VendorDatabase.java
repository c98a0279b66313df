package com.dorsatro.fieldforce.VendorModule.database;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import unnamed.VendorDao;

/**
 * Room database for vendor asset data; VendorDatabase_Impl supplies the DAO.
 */
public abstract  class VendorDatabase extends RoomDatabase {
    public static volatile VendorDatabase instance;

    @NotNull
    public abstract VendorDao getVendorDao();

    /**
     * The one database of the app, file "vendor_database". The vendor screens read it on the
     * main thread.
     */
    public static synchronized VendorDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), VendorDatabase.class, "vendor_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
