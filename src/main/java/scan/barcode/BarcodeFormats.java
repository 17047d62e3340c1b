/*
 * Builds two fixed sets of ZXing formats once, at class load. productFormats joins six
 * product-type and five industrial-type one-dimensional formats, eleven in all, and qrFormats
 * holds only QR_CODE.
 */
package scan.barcode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * This class provides the constants to use when the caller wants to select a barcode format
 */
public final class BarcodeFormats {

    public static final EnumSet<BarcodeFormat> productFormats;
    public static final EnumSet<BarcodeFormat> qrFormats;
    static {

        final EnumSet<BarcodeFormat> productTypeOneDimensionalFormats =
                EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);

        final EnumSet<BarcodeFormat> industrialTypeOneDimensionalFormats =
                EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

        // Copying yields a separate set before the industrial formats are added; the cast selects
        // the Collection overload of copyOf.
        productFormats = EnumSet.copyOf((Collection<BarcodeFormat>) productTypeOneDimensionalFormats);
        productFormats.addAll(industrialTypeOneDimensionalFormats);
        qrFormats = EnumSet.of(BarcodeFormat.QR_CODE);
    }
}
