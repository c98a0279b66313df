/*
 * Receives either six-string records or type/value string pairs.
 */
package unnamed;

public interface ReportCallback {
    void onRecordReceived(String anmeldeNr,String kennzeichen,String datum1, String datum2, String datum3, String datum4);
    void onPairReceived(String typ, String value );
}
