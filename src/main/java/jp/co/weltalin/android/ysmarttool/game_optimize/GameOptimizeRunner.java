package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets game optimization going: the installed apps that declare themselves games are added to the
 * game list (GameOptimizeDbHelper.addGames leaves out games the user removed), the repository and
 * its cached count are refreshed, and the induction alarm is scheduled. run() does it on the
 * calling thread, start() on a thread of its own.
 */
public class GameOptimizeRunner extends Thread {

    private final Context context;

    public GameOptimizeRunner(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        List installed = context.getPackageManager().getInstalledApplications(0);
        ArrayList names = new ArrayList();
        for (Object o : installed) {
            ApplicationInfo info = (ApplicationInfo) o;
            if (isGame(info)) {
                names.add(new GamePackageName(info.packageName, installed));
            }
        }
        AppRepository games = new GamePackageNameList(names).filterWithPackageName().toGameApps(context);
        GameOptimizeDbHelper.getInstance(context).addGames(games);
        AppRepository.getInstance(context).refresh(context);

        new InductionNotifier(context).scheduleInductionAlarm();
    }

    static boolean isGame(ApplicationInfo info) {
        if ((info.flags & ApplicationInfo.FLAG_IS_GAME) != 0) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 26 && info.category == ApplicationInfo.CATEGORY_GAME;
    }
}
