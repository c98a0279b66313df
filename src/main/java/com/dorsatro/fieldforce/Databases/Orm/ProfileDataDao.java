package com.dorsatro.fieldforce.Databases.Orm;

import androidx.room.Dao;

/** Room access object of the profile table; it declares no queries, since nothing reads the table through Room. */
@Dao
public interface ProfileDataDao {
}
