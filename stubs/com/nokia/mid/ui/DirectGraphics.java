// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
// the one drawing call that SpriteUtil makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Unlike Nokia's interface, this one declares only drawImage, with no pixel or polygon calls.
 */
public interface DirectGraphics {
	// manipulation: the turns are counter-clockwise; the flips are left-right and top-bottom
	int ROTATE_90 = 90;
	int ROTATE_180 = 180;
	int ROTATE_270 = 270;
	int FLIP_HORIZONTAL = 8192;
	int FLIP_VERTICAL = 16384;

	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
