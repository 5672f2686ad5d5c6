/*
 * Collects the links of one named section and returns them as a LinkParams map holding "sec" and
 * "links".
 */
package jp.co.weltalin.android.sensanalytics;

import java.util.ArrayList;

/**
 * 一つのセクションのリンク一覧を組み立てます。
 */
public class SectionBuilder {
    private final String section;
    private final ArrayList links = new ArrayList();

    public SectionBuilder(String section) {
        this.section = section;
    }

    /** リンク(slk と位置)を追加します。 */
    public void addLink(String slk, String pos, LinkParams params) {
        LinkParams link = new LinkParams();
        // The caller's params go in first, so "slk" and "pos" overwrite any keys of the same
        // names.
        if (params != null) link.putAll(params);
        link.put("slk", slk);
        link.put("pos", pos);
        links.add(link);
    }

    /** セクションを返します。 */
    public LinkParams build() {
        LinkParams sec = new LinkParams();
        sec.put("sec", section);
        // build copies the list, so links added later do not change a section that was already
        // built.
        sec.put("links", new ArrayList(links));
        return sec;
    }
}
