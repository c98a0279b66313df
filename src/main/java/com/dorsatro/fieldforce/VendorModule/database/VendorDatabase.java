package com.dorsatro.fieldforce.VendorModule.database;

import org.jetbrains.annotations.NotNull;

import unnamed.RoomDatabase;
import unnamed.VendorDao;

/**
 * Room database for vendor asset data; VendorDatabase_Impl supplies the DAO.
 */
public abstract  class VendorDatabase extends RoomDatabase {
    @NotNull
    public abstract VendorDao getVendorDao();
}
