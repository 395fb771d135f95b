package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static fonts (DEFAULT, MONOSPACE, ...) with a font from the assets,
 * so every view that uses that font draws with the asset instead.
 */
public class FontLoader {

    public static void setDefaultFont(Context context, String typefaceFieldName, String assetName) {
        final Typeface font = Typeface.createFromAsset(context.getAssets(), assetName);
        try {
            Field field = Typeface.class.getDeclaredField(typefaceFieldName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
