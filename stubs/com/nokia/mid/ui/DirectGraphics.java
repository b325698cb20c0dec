// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
// the one drawing call that SpriteUtil makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
	// manipulation: 90, 180, 270 turn the image counter-clockwise; 8192 flips it left-right, 16384 top-bottom
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
