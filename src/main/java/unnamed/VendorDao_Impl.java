package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * VendorDao over VendorDatabase, in the form Room's compiler gives a DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VendorDao_Impl implements VendorDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<VendorAssetData> __insertionAdapterOfVendorAssetData;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAllAssets;

    public VendorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVendorAssetData = new EntityInsertionAdapter<VendorAssetData>(__db) {
            @Override
            public String createQuery() {
                // An Id of 0 becomes NULL, so SQLite assigns the next row id.
                return "INSERT OR REPLACE INTO `tabVendorAssetData` (`Id`,`Project`,`LotNumber`,`AssetType`,`SerialNo`,`MeterIP`,`MeterPhase`,`AssetLifeJson`,`CurrentStatus`,`CurrentStatusDate`,`IsCompleteCI`,`AllottedBy`,`InvoiceNumber`,`syncStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VendorAssetData value) {
                stmt.bindLong(1, value.getAssetId());
                stmt.bindString(2, value.getProject());
                stmt.bindString(3, value.getLotNumber());
                stmt.bindString(4, value.getAssetType());
                stmt.bindString(5, value.getSerialNo());
                stmt.bindString(6, value.getMeterIp());
                stmt.bindString(7, value.getMeterPhase());
                stmt.bindString(8, value.getAssetLifeJson());
                stmt.bindString(9, value.getCurrentStatus());
                stmt.bindString(10, value.getCurrentStatusDate());
                stmt.bindString(11, value.getIsCompleteCi());
                stmt.bindString(12, value.getAllottedBy());
                stmt.bindString(13, value.getInvoiceNumber());
                stmt.bindLong(14, value.getSyncStatus());
            }
        };
        this.__preparedStmtOfDeleteAllAssets = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tabVendorAssetData";
            }
        };
    }

    @Override
    public void insertAssets(List<VendorAssetData> assets) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfVendorAssetData.insert(assets);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllAssets() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAssets.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAllAssets.release(_stmt);
        }
    }

    @Override
    public Cursor getAssetsByLot(String lotNumber) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.Companion.acquire("SELECT * FROM tabVendorAssetData WHERE LotNumber = ?", 1);
        if (lotNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, lotNumber);
        }
        return __db.query(_statement);
    }

    @Override
    public Cursor getAllAssets() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.Companion.acquire("SELECT * FROM tabVendorAssetData", 0);
        return __db.query(_statement);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
