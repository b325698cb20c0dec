// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
// hands out a DirectGraphics that draws through MIDP 2.0's Graphics.drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {
	private DirectUtils() {
	}

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				int transform;
				// Combined flags fall to the default and draw untransformed in this stub, unlike
				// Nokia's, which applies the combination.
				switch (manipulation) {
				case DirectGraphics.ROTATE_90:	transform = Sprite.TRANS_ROT270;	break;
				case DirectGraphics.ROTATE_180:	transform = Sprite.TRANS_ROT180;	break;
				case DirectGraphics.ROTATE_270:	transform = Sprite.TRANS_ROT90;	break;
				case DirectGraphics.FLIP_HORIZONTAL:	transform = Sprite.TRANS_MIRROR;	break;
				case DirectGraphics.FLIP_VERTICAL:	transform = Sprite.TRANS_MIRROR_ROT180;	break;
				default:	transform = Sprite.TRANS_NONE;	break;
				}
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y,
						anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
			}
		};
	}
}
