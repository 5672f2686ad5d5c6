package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * Builds the game-optimize icon (shortcut, notification, intro dialog): the base icon
 * game_optimize_0icon with the first four registered games drawn on it two by two.
 */
public class AppIconBuilder {

    /** Side of the icon in pixels. */
    static final int SIZE = 144;

    private final Context context;

    public AppIconBuilder(Context context) {
        this.context = context;
    }

    public Bitmap build() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable base = ContextCompat.getDrawable(context, R.drawable.game_optimize_0icon);
        base.setBounds(0, 0, SIZE, SIZE);
        base.draw(canvas);

        ArrayList apps = AppRepository.getInstance(context).getApps();
        int margin = SIZE / 8;
        int cell = (SIZE - margin * 2) / 2;
        for (int i = 0; i < apps.size() && i < 4; i++) {
            Drawable icon = ((GameOptimizeApp) apps.get(i)).getIcon();
            int left = margin + (i % 2) * cell;
            int top = margin + (i / 2) * cell;
            icon.setBounds(left + 2, top + 2, left + cell - 2, top + cell - 2);
            icon.draw(canvas);
        }
        return bitmap;
    }
}
