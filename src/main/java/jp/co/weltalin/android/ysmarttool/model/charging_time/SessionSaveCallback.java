/*
 * Adapter implementing io.realm.f for ChargeSession.save: its a(realm) hands the received
 * io.realm.b to the session's saveTo, which passes it the record built by toRecord.
 */
package jp.co.weltalin.android.ysmarttool.model.charging_time;

final class SessionSaveCallback implements io.realm.f {

    public static io.realm.f create(ChargeSession session) {
        return new SessionSaveCallback(session);
    }

    private final ChargeSession session;

    private SessionSaveCallback(ChargeSession session) {
        this.session = session;
    }

    @Override
    public void a(io.realm.b realm) {
        session.saveTo(realm);
    }

}
