/*
 * Vertical shortcut menu that inflates its items into itself and owns one TouchSender shared by
 * all its item listeners. After construction, setAction gives each of seven items a listener that
 * shows the matching shortcut introduction dialog through the given FragmentActivity and records
 * the tap through that TouchSender.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.shortcut;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class ShortcutLayout extends LinearLayout {

    /**
     * Created in the constructor and read directly by each listener through its layout reference,
     * so replacing it changes where every later tap is sent.
     */
    TouchSender shortcutHelper;

    public ShortcutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate( R.layout.hamburger_layout_shorcut, this, true);
        this.shortcutHelper = new TouchSender( context );
    }

    /**
     * 各項目へActionListenerをセット
     */
    public void setAction( FragmentActivity fragmentManager ) {
        findViewById(R.id.LayoutShortcutOptimizationBrowser).setOnClickListener(new OptimizeBrowserClickListener( this, fragmentManager ));
        findViewById(R.id.LayoutShortcutGameOptimize).setOnClickListener(new GameOptimizeClickListener( this, fragmentManager ));
        findViewById(R.id.LayoutShorcutOnetapOptimize).setOnClickListener(new OneTapOptimizeClickListener( this, fragmentManager ));
        findViewById(R.id.LayoutShorcutStorage).setOnClickListener(new DeleteAppClickListener( this, fragmentManager ));
        findViewById(R.id.LayoutShorcutCache).setOnClickListener(new DeleteCacheClickListener( this, fragmentManager ));
        findViewById(R.id.LayoutShortcutOptimize).setOnClickListener(new OptimizeClickListener( this, fragmentManager ));
        findViewById(R.id.LayoutShortcutBackup).setOnClickListener(new BackupClickListener( this, fragmentManager ));
    }
}
