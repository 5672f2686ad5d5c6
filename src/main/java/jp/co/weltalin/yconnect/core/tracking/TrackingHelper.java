/*
 * Builds tracking parameter maps and hands them to a LoginEventDispatcher. Page parameters start
 * from the default map and add the page type and login status. Action parameters add an action ID
 * and a result on top of those. The two send methods map a button hint to an action ID and
 * dispatch confirmation or completion parameters. Both do nothing when the dispatcher is null.
 */
package jp.co.weltalin.yconnect.core.tracking;

import java.util.HashMap;

import jp.co.weltalin.yconnect.sso.LoginEventDispatcher;

public class TrackingHelper {

    /**
     * ページ種別とログイン状態を含むパラメータを生成する
     *
     * @param pageType ページ種別
     * @param isLogin ログイン状態
     * @return パラメータ
     */
    public static HashMap createPageParams( String pageType, boolean isLogin ) {

        HashMap tmp = new DefaultTrackingParams();
        tmp.put( "pagetype", pageType );

        if ( isLogin ) {
            tmp.put( "status", "login" );
        } else {
            tmp.put( "status", "logout" );
        }

        return tmp;
    }

    /**
     * ページパラメータにアクションIDと結果を追加したパラメータを生成する
     *
     * @param pageType ページ種別
     * @param isLogin ログイン状態
     * @param idAct アクションID
     * @param idDone 結果
     * @return パラメータ
     */
    public static HashMap createActionParams( String pageType, boolean isLogin, String idAct, String idDone ) {
        // This builds on createPageParams, so the map holds the defaults, pagetype and status plus
        // id_act and id_done. For example, ("confirmation", true, "login_promo", "new") gives
        // status "login".
        HashMap tmp = createPageParams( pageType, isLogin );
        tmp.put( "id_act",  idAct);
        tmp.put( "id_done", idDone);

        return tmp;
    }

    /**
     * 確認画面のイベントを通知する（対応するアクションIDがない場合は通知しない）
     *
     * @param eventHandler
     *    アプリイベントを通知を行うリスナーオブジェクト
     * @param isLogin
     *    ログイン状態
     * @param buttonHint
     *    遷移元のボタン名(アクションID)
     */
    public static void sendConfirmation( LoginEventDispatcher eventHandler, boolean isLogin, String buttonHint ) {

        if( eventHandler != null ) {

            String actionId = null;
            // A switch on a String throws NullPointerException when buttonHint is null, so a
            // non-null hint is needed whenever a dispatcher is given. A hint that matches no case
            // leaves actionId null, and "app_login_another_account" shares the onetap ID.
            switch ( buttonHint ) {
                case "app_onetap":
                    actionId = "login_onetap";
                    break;
                case "app_zerotap":
                    actionId = "login_zerotap";
                    break;
                case "app_promotion":
                    actionId = "login_promo";
                    break;
                case "app_deeplink":
                    actionId = "login_deeplink";
                    break;
                case "app_login_another_account":
                    actionId = "login_onetap";
                    break;
            }

            // An unmatched hint sends nothing here, unlike sendCompletion, which still dispatches.
            if ( actionId != null) {
                eventHandler.dispatchConfirmationEvent(TrackingHelper.createActionParams("confirmation", isLogin, actionId, "new"));
            }

        }
    }


    /**
     * 完了画面のイベントを通知する（対応するアクションIDがない場合はnullを通知する）
     *
     * @param eventHandler
     *    アプリイベントを通知を行うリスナーオブジェクト
     * @param isLogin
     *    成功:true　or　失敗:false
     * @param buttonHint
     *    遷移元のボタン名(アクションID)
     */
    public static void sendCompletion( LoginEventDispatcher eventHandler, boolean isLogin, String buttonHint ) {
        String actionId = null;

        if( eventHandler != null ) {

            switch ( buttonHint ) {
                case "app_onetap":
                    actionId = "login_onetap";
                    break;
                case "app_zerotap":
                    actionId = "login_zerotap";
                    break;
                case "app_promotion":
                    actionId = "login_promo";
                    break;
                case "app_deeplink":
                    actionId = "login_deeplink";
                    break;
                case "app_login_another_account":
                    actionId = "login_onetap";
                    break;
            }

            // This always dispatches when the dispatcher exists, and an unmatched hint sends null
            // instead of parameters. id_done follows isLogin, so ("app_zerotap", false) sends
            // id_act "login_zerotap" with the failure value and status "logout".
            eventHandler.dispatchEvent(
                    actionId != null ? TrackingHelper.createActionParams("completion", isLogin, actionId, isLogin ? "success" : "faild") : null);
        }
    }



}
