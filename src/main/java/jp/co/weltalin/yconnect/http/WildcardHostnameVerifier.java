/*
 * Adds a pre-check for wildcard common names before Apache's standard matching. A "*." name may
 * cover only one label in front of its domain, so deeper hosts are rejected with SSLException.
 * Hosts that pass this check, and certificates without wildcards, then go through
 * AbstractVerifier's usual matching with strict subdomain checking turned off.
 */
package jp.co.weltalin.yconnect.http;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

import jp.co.weltalin.yconnect.core.util.Logger;

/**
 * ワイルドカードが設定されたSSL証明書を認識可能なホスト名検証クラス
 */
public class WildcardHostnameVerifier extends AbstractVerifier {

    private static final String tag = WildcardHostnameVerifier.class.getSimpleName();

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        for (String cn : cns) {
            if (cn.startsWith("*.")) {
                String wildcardDomainName = cn.substring(2,cn.length());
                Pattern p = Pattern.compile(wildcardDomainName);
                Matcher m = p.matcher(host);
                if (m.find()) {
                    // サブドメインを取出し、配列にする
                    String[] subDomains = host.substring(0, m.start()).split("\\.");
                    Logger.debug(tag, "sub domains : " + Arrays.asList(subDomains));
                    // サブドメインが複数存在する場合、ホスト名不正としてSSLExceptionを投げる
                    if (subDomains.length > 1) {
                        throw new SSLException("SSL certificates is a wildcard, and there is more than one subdomain. [be thrown by " + tag + "]");
                    }
                }
            }
        }
        verify(host, cns, subjectAlts, false);
    }
}
