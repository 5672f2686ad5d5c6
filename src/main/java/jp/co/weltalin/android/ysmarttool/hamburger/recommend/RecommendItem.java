package jp.co.weltalin.android.ysmarttool.hamburger.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * おすすめアイテムを表わすクラスです。
 */
public abstract class RecommendItem {

    /**
     * All fields are set once in the constructor and have no setters, so an item keeps the values
     * it was parsed with.
     */
    private String itemId;
    private Uri    url;
    private String title;
    private String description;
    private Bitmap image;
    private String packageName;


    /**
     * アイテム ID やパッケージ名などを指定して、このクラスの新しいインスタンスを初期化します。
     *
     * @param itemId      アイテム ID。
     * @param url         URL。
     * @param title       アイテムの表題。
     * @param description アイテムの説明文。
     * @param image       アイテムのアイコン画像。
     * @param packageName アイテムのパッケージ名。
     */
    public RecommendItem(String itemId, Uri url, String title, String description, Bitmap image, String packageName) {
        this.itemId = itemId;
        this.url = url;
        this.title = title;
        this.description = description;
        this.image = image;
        this.packageName = packageName;
    }

    /**
     * このアイテムの ID を取得します。
     *
     * @return このアイテムの ID。
     */
    public String getItemId() {
        return this.itemId;
    }

    /**
     * アイテムの表題を取得します。
     *
     * @return アイテムの表題。
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * URL を取得します。
     *
     * @return URL。
     */
    public Uri getUrl() {
        return this.url;
    }

    /**
     * アイテムの説明文を取得します。
     *
     * @return アイテムの説明文。
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * アイテムの説明文を所持しているかを取得します。
     *
     * @return アイテムの説明文を所持していれば true。所持していなければ false。
     */
    public boolean hasDescription() {
        // Null and the empty string both count as no description; the parser's default is the
        // empty string, so an item without Description reports false here.
        return !(this.description == null || this.description.length() == 0);
    }

    /**
     * アイテムのアイコン画像を取得します。
     *
     * @return アイテムのアイコン画像。
     */
    public Bitmap getImage() {
        return this.image;
    }

    /**
     * アイテムのアイコン画像を所持しているかを取得します。
     *
     * @return アイテムのアイコン画像を所持していれば true。所持していなければ false。
     */
    public boolean hasImage() {
        // Only null counts as missing; the image loader returns null on any download or decode
        // failure.
        return null != this.image;
    }


    /**
     * アイテムのパッケージ名から、対応するアプリがインストールされているかチェックします。
     *
     * @param context このオペレーションを実行するアプリケーションコンテキスト。
     * @return パッケージがインストールされていれば true。インストールされていなければ false。
     */
    public boolean isInstalled(Context context) {

        // Without a package name there is nothing to compare against, so such an item is never
        // reported as installed.
        if (this.packageName == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        if (null == pm) {
            return false;
        }

        // Fetches every installed application with flag 0 and compares names exactly, so the cost
        // grows with the number of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo info : packages) {
            if (info.packageName.equals(this.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * アイテムのパッケージ名から、アプリを起動します。
     *
     * @param context このオペレーションを実行するアプリケーションコンテキスト。
     */
    public void launch(Context context) {

        if (this.packageName == null) {
            return;
        }

        PackageManager pm = context.getPackageManager();
        if (null == pm) {
            return;
        }
        // The intent is null when the package is absent or has no launcher entry; then nothing
        // starts and no error is raised.
        Intent intent = pm.getLaunchIntentForPackage(this.packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }


    /**
     * アイテムが示すコンテンツ(アプリ・リンク)を開きます。
     *
     * @param activity コンテンツを開くアクティビティ。
     */
    public abstract void open(FragmentActivity activity);
}
