package com.dorsatro.fieldforce.Databases.Orm;

import java.util.Collections;
import java.util.List;

/** Room's companion of ProfileDataDao: tells AppDatabase which type converters the DAO needs. */
public final class ProfileDataDao_Impl implements ProfileDataDao {

    /** The profile table needs no type converters. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
