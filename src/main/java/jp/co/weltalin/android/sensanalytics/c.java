package jp.co.weltalin.android.sensanalytics;

import java.util.ArrayList;

/**
 * 一つのセクションのリンク一覧を組み立てます。
 */
public class c {
    private final String section;
    private final ArrayList links = new ArrayList();

    public c(String section) {
        this.section = section;
    }

    /** リンク(slk と位置)を追加します。 */
    public void a(String slk, String pos, e params) {
        e link = new e();
        if (params != null) link.putAll(params);
        link.put("slk", slk);
        link.put("pos", pos);
        links.add(link);
    }

    /** セクションを返します。 */
    public e a() {
        e sec = new e();
        sec.put("sec", section);
        sec.put("links", new ArrayList(links));
        return sec;
    }
}
