/*
 * Abstract Room database base; AppDatabase_Impl supplies its open helper and tables.
 */
package com.dorsatro.fieldforce.Databases.Orm;

import androidx.room.RoomDatabase;

public abstract  class AppDatabase extends RoomDatabase {
}
