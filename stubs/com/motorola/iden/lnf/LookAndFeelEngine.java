/* Stand-in for the handset's colour theme engine: every style gets the one plain theme. */
package com.motorola.iden.lnf;

public class LookAndFeelEngine {
    private static final LookAndFeel theme = new LookAndFeel();

    public static LookAndFeel get(int style) {
	return theme;
    }
}
