package unnamed;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The vendor's allotted assets in tabVendorAssetData (VendorDatabase). The cursors return the
 * table's columns in order: Id, Project, LotNumber, AssetType, SerialNo, MeterIP, MeterPhase,
 * AssetLifeJson, CurrentStatus, CurrentStatusDate, IsCompleteCI, AllottedBy, InvoiceNumber,
 * syncStatus.
 */
@Dao
public interface VendorDao {
    @Query("SELECT * FROM tabVendorAssetData WHERE LotNumber = :lotNumber")
    Cursor getAssetsByLot(String lotNumber);

    @Query("SELECT * FROM tabVendorAssetData")
    Cursor getAllAssets();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAssets(List<VendorAssetData> assets);

    @Query("DELETE FROM tabVendorAssetData")
    void deleteAllAssets();
}
