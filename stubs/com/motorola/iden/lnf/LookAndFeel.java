/* Stand-in for the handset's colour theme: plain colours for the indexes the MIDlet reads. */
package com.motorola.iden.lnf;

public class LookAndFeel {
    public int getColor(int index) {
	switch (index) {
	case 2: // background
	    return 0xffffff;
	case 4: // title-bar accent
	    return 0x99ccff;
	default: // 3, text
	    return 0x000000;
	}
    }
}
