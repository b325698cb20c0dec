/*
 * Static helpers for images and keys. loadImage returns null when loading fails. drawImage and
 * drawImageRotated copy one rectangle of a sprite sheet by clipping to the target area and
 * offsetting the whole image, using Nokia DirectGraphics for rotations and flips, and both end by
 * restoring the full-screen clip. normalizeKey folds raw key codes into small positive codes.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteUtil{
	// Variables:
	public final static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static boolean musicEnabled = false;

	static {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	}

	// Method:
	public final static Image loadImage(String src){
		Image temp = null;
		try {
			temp = Image.createImage(src);
		}	catch(Exception e){}
		return temp;
	}
	
	public final static void drawImage(Graphics g,int screenWidth,int screenHeight,Image img,int x,int y,int srcw,int srch,int srcx,int srcy,int anchor) {
		if(anchor==0){
			// Anchor 0 treats (x, y) as the top-left corner, and shifting the image by (srcx,
			// srcy) makes that source corner land there.
			g.setClip(x,y,srcw,srch);			
			g.drawImage(img,x-srcx, y-srcy, 0);
		}else if(anchor==1){
			// Anchor 1 treats (x, y) as the centre, e.g. an 18x15 part from (17, 0) at (93, 199)
			// clips from (84, 192) and draws the sheet at (67, 192).
			g.setClip(x-(srcw>>1),y-(srch>>1),srcw,srch);			
			g.drawImage(img,x-(srcw>>1)-srcx, y-(srch>>1)-srcy, 0);
		}else{
			System.out.println("No this type.");
		}
		// Restoring the clip stops later drawing from being cut to the sprite rectangle.
		g.setClip(0,0,screenWidth,screenHeight);
	}

	public final static void drawImageRotated(Graphics g,int screenWidth,int screenHeight,Image img,int x,int y,int srcw,int srch,int srcx,int srcy,int anchor,int rotated){
		if(anchor==0){
			if(rotated==0){
				g.setClip(x,y,srcw,srch);			
				g.drawImage(img,x-srcx,y-srcy,0);
			}else if(rotated==1){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				// Quarter turns swap the clip's width and height, and the source offset from the
				// right edge, img.getWidth()-srcx-srcw, becomes the vertical shift.
				g.setClip(x,y,srch,srcw);			
				dg.drawImage(img,x-srcy,y-(img.getWidth()-srcx-srcw),0,DirectGraphics.ROTATE_90);
			}else if(rotated==2){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.setClip(x,y,srcw,srch);			
				// A half turn measures both offsets from the far edges of the sheet.
				dg.drawImage(img,x-(img.getWidth()-srcx-srcw),y-(img.getHeight()-srcy-srch),0,DirectGraphics.ROTATE_180);
			}else if(rotated==3){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.setClip(x,y,srch,srcw);			
				dg.drawImage(img,x-(img.getHeight()-srcy-srch),y-srcx,0,DirectGraphics.ROTATE_270);
			}else if(rotated==4){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.setClip(x,y,srcw,srch);			
				// A horizontal flip mirrors only the x offset, and a vertical flip mirrors only
				// the y offset.
				dg.drawImage(img,x-(img.getWidth()-srcx-srcw),y-srcy,0,DirectGraphics.FLIP_HORIZONTAL);
			}else if(rotated==5){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.setClip(x,y,srcw,srch);			
				dg.drawImage(img,x-srcx,y-(img.getHeight()-srcy-srch),0,DirectGraphics.FLIP_VERTICAL);
			}
		}else if(anchor==1){
			if(rotated==0){
				g.setClip(x-(srcw>>1),y-(srch>>1),srcw,srch);			
				g.drawImage(img,x-(srcw>>1)-srcx, y-(srch>>1)-srcy, 0);
			}else if(rotated==1){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.setClip(x-(srch>>1),y-(srcw>>1),srch,srcw);			
				dg.drawImage(img,x-(srch>>1)-srcy, y-(srcw>>1)-(img.getWidth()-srcx-srcw), 0, DirectGraphics.ROTATE_90);
			}else if(rotated==2){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.setClip(x-(srcw>>1),y-(srch>>1),srcw,srch);			
				dg.drawImage(img,x-(srcw>>1)-(img.getWidth()-srcx-srcw), y-(srch>>1)-(img.getHeight()-srcy-srch), 0, DirectGraphics.ROTATE_180);
			}else if(rotated==3){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.setClip(x-(srch>>1),y-(srcw>>1),srch,srcw);			
				dg.drawImage(img,x-(srch>>1)-(img.getHeight()-srcy-srch), y-(srcw>>1)-srcx, 0, DirectGraphics.ROTATE_270);
			}else if(rotated==4){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.setClip(x-(srcw>>1),y-(srch>>1),srcw,srch);			
				dg.drawImage(img,x-(srcw>>1)-(img.getWidth()-srcx-srcw), y-(srch>>1)-srcy, 0, DirectGraphics.FLIP_HORIZONTAL);
			}else if(rotated==5){
				DirectGraphics dg = DirectUtils.getDirectGraphics(g);
				g.setClip(x-(srcw>>1),y-(srch>>1),srcw,srch);			
				dg.drawImage(img,x-(srcw>>1)-srcx, y-(srch>>1)-(img.getHeight()-srcy-srch), 0, DirectGraphics.FLIP_VERTICAL);
			}
		}else{
			// An unknown anchor draws nothing, and so does a rotation code above 5, but the clip
			// is still reset.
			System.out.println("No this type.");
		}
		g.setClip(0,0,screenWidth,screenHeight);
	}

	// Key Method:
	public static short normalizeKey(short actualKey){
		return mapKeyCode(actualKey);
	}

	private static short mapKeyCode(short actualKey){
		short ret;
		switch (actualKey){
			// Codes -1 to -7 become 1 to 7, while 1 to 4 and the digit codes 48 to 57 stay as they
			// are.
			case -7 :	ret = 7;	break;
			case -6 :	ret = 6;	break;
			case -5 :	ret = 5;	break;
			case -4 :
			case 4 :	ret = 4;	break;
			case -3 :
			case 3 :	ret = 3;	break;
			case -2 :
			case 2 :	ret = 2;	break;
			case -1 :
			case 1 :	ret = 1;	break;
			case 48 :	ret = 48;	break;
			case 49 :	ret = 49;	break;
			case 50 :	ret = 50;	break;
			case 51 :	ret = 51;	break;
			case 52 :	ret = 52;	break;
			case 53 :	ret = 53;	break;
			case 54 :	ret = 54;	break;
			case 55 :	ret = 55;	break;
			case 56 :	ret = 56;	break;
			case 57 :	ret = 57;	break;
			default : {
				// Other codes lose their sign, e.g. -10 becomes 10, but -32768 stays -32768
				// because its absolute value does not fit in a short.
				ret = (short)Math.abs(actualKey);
				break;
			}
		}
		return ret;
	}

}
