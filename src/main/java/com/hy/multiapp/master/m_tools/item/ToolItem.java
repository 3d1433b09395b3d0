/*
 * Holds one tool entry, built once and not changed afterwards: a type code, a label, an icon
 * resource and a route string. Type codes come in two runs, 1000–1004 and 2000–2004.
 */
package com.hy.multiapp.master.m_tools.item;

public class ToolItem {

    public static final int TYPE_1000 = 1000;
    public static final int TYPE_1001 = 1001;
    public static final int TYPE_1002 = 1002;
    public static final int TYPE_1003 = 1003;
    public static final int TYPE_1004 = 1004;

    public static final int TYPE_2000 = 2000;
    public static final int TYPE_2001 = 2001;
    public static final int TYPE_2002 = 2002;
    public static final int TYPE_2003 = 2003;
    public static final int TYPE_2004 = 2004;


    private int type;
    private String label;
    private String route;
    private int iconRes;

    /**
     * The parameter order (route, type, iconRes, label) differs from the field order, so callers
     * should match arguments by position with care.
     */
    public ToolItem(String route, int type, int iconRes, String label) {
        this.route = route;
        this.type = type;
        this.iconRes = iconRes;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getRoute() {
        return route;
    }

    /**
     * Must be a drawable resource ID, because ToolGroupAdapter passes it straight to
     * setImageResource.
     */
    public int getIconRes() {
        return iconRes;
    }
}
