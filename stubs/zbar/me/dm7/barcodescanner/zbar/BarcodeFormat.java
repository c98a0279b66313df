/* Stand-in for me.dm7.barcodescanner.zbar.BarcodeFormat (see ZBarScannerView): a format's name, as ZXing names it. */
package me.dm7.barcodescanner.zbar;

public class BarcodeFormat {
    private final String name;

    public BarcodeFormat(String name) {
        this.name = name;
    }

    public static BarcodeFormat getFormatById(String name) {
        return new BarcodeFormat(name);
    }

    public String getName() {
        return name;
    }
}
