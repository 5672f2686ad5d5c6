/*
 * Drives the backup screen the way the host app opens it: open() calls BackupFinisher.startLogin
 * from a plain host activity and runs the screen it asked to start for a result. The tests cover a
 * logged-out user sent to login and back, a signed-in user accepting the store activation dialog,
 * and a suspended user who gets the error dialog. Each test starts from freshProcess and checks
 * screen text, dialogs and the requests StubServer saw.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity;

import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.addPhoto;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.freshProcess;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.signIn;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.weltalin.android.ybackup.sdk.smarttool.AccountConfig;
import jp.co.weltalin.android.ybackup.sdk.smarttool.BackupFinisher;
import jp.co.weltalin.android.ybackup.sdk.smarttool.IdIds;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.ui.activity.backup.BackupLoginActivity;
import jp.co.weltalin.yconnect.sso.LoginFlowTest;
import stubs.CloudStoreRoute;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /** The screen as the host opens it through the SDK's entry, with its login screen and options. */
    Activity open() throws Exception {
        Bundle options = new Bundle();
        options.putBoolean("key_is_wifi_only", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses request code 0. The screen is then run from the host's recorded start-for-result
        // intent, so the options reach it through that intent.
        BackupFinisher.startLogin(host, 0, new Intent(app, BackupLoginActivity.class), options);
        return Start.run(shadowOf(host).getNextStartedActivityForResult().intent).activity;
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    boolean dialogShows(final String title) throws Exception {
        return waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Only a showing AlertDialog with exactly this title counts; the wait lasts up to
                // 20 seconds.
                return d != null && d.isShowing() && d instanceof AlertDialog
                        && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()));
            }
        }, 20000);
    }

    @Test
    public void loggedOutScreenSendsTheUserToLoginAndBack() throws Exception {
        Activity activity = open();
        assertEquals("ログインしていません", text(activity, IdIds.ybk_backup_status_text));
        assertEquals("バックアップにはログインが必要です", text(activity, IdIds.ybk_backup_button_below_text));
        assertEquals("ボタンを押してログイン", text(activity, IdIds.TextDescription));
        assertEquals(View.VISIBLE, activity.findViewById(IdIds.ybk_backup_tutorial_layout).getVisibility());

        // When logged out, the start button launches BackupLoginActivity with the login action and
        // finishes this screen.
        activity.findViewById(IdIds.ybk_backup_start_button).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackupLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("action_request_login_from_ybackup", login.getAction());
        assertTrue(activity.isFinishing());

        // the user signs in on the login SDK's form: the screen comes back with the host's options
        // and the user still logged in
        BackupLoginActivity loginScreen = Robolectric.buildActivity(BackupLoginActivity.class, login)
                .setup().get();
        // Runs the login SDK's screen that BackupLoginActivity started for a result, then signs a
        // new user in through its auth view.
        Activity sdkLogin = Start.run(shadowOf(loginScreen).getNextStartedActivityForResult().intent).activity;
        String user = "back" + System.nanoTime();
        LoginFlowTest.browse(LoginFlowTest.authView(sdkLogin), user);
        Intent back = shadowOf(loginScreen).getNextStartedActivity();
        // Started activities are taken in order until the one for BackupActivity.
        while (!BackupActivity.class.getName().equals(back.getComponent().getClassName())) {
            back = shadowOf(loginScreen).getNextStartedActivity();
        }
        assertEquals("action_done_login", back.getAction());
        // The returned options hold a non-zero start button image resource, although the host's
        // options set only key_is_wifi_only.
        assertTrue(back.getBundleExtra("extra_backup_options").getInt("key_backup_start_button_image_resource") != 0);
        Activity again = Start.run(back).activities.get(0);
        // The reopened screen shows the new user's name, so the sign-in carried over.
        assertEquals(user, text(again, IdIds.ybk_yid_text));
    }

    @Test
    public void newStoreUserIsActivatedThenFoldersAndStatusFollow() throws Exception {
        String user = "photo" + System.nanoTime();
        // The user signs in before the screen opens, so the screen starts with the user known and
        // shows the activation dialog.
        signIn(user);
        addPhoto("x.jpg", 4000);
        final Activity activity = open();
        assertEquals(user, text(activity, IdIds.ybk_yid_text));

        assertTrue(dialogShows("クラウドストレージへの登録"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, IdIds.ybk_backup_status_text).equals("未バックアップの写真が1枚あります");
            }
        }, 30000));
        // Only the prefix is checked, because the estimate itself depends on the run.
        assertTrue(text(activity, IdIds.ybk_backup_button_below_text).startsWith("所要時間の目安: "));
        assertTrue(AccountConfig.getInstance(app).isInitialized());
        String made = "";
        for (StubServer.Request r : StubServer.received()) {
            // Collects the bodies of POSTs to paths starting with /v1/file/sid; together they must
            // name each of the six folders below.
            if (r.method.equals("POST") && r.path.startsWith("/v1/file/sid")) made += r.body() + " ";
        }
        for (String folder : new String[] {"robolectric", "AddressBook", "Photos", "Photo", "Movies", "Movie"}) {
            assertTrue(folder, made.contains("\"Name\":\"" + folder + "\""));
        }
    }

    @Test
    public void suspendedUserGetsTheSuspendMessageOnActivation() throws Exception {
        // signIn returns the guid, which puts this user on CloudStoreRoute.suspendedUsers before
        // the screen opens.
        CloudStoreRoute.suspendedUsers.add(signIn("suspended" + System.nanoTime()));
        open();
        assertTrue(dialogShows("クラウドストレージへの登録"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After activation is accepted, a dialog with the error title must show, carrying the
        // suspension message.
        assertTrue(dialogShows("登録エラー"));
        assertEquals("このアカウントはクラウドストレージの利用を停止されています。", String.valueOf(
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
    }
}
