/*
 * Moves one car sprite sideways across the screen and draws it. update turns elapsed milliseconds
 * into whole 80 ms ticks and shifts the car speed pixels per tick, left for direction 0 and right
 * for direction 1, and setPosX wraps it to the far edge once it has fully left the screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Car {
	// Variables:
	private GameCanvas game = null;
	public int posX = 0;
	private int posY = 0;
	private int speed = 0;
	private byte direction = 0;
	// 0 : right -> left;
	// 1 : left -> right;
	private int type = 0;
	private Image sprite = null;
	// Timer pattern:
	private long accumulator = 0;
	private long tickMillis = 80;

	// Method:
	public Car(GameCanvas g,int tX,int tY,int tSpeed,byte tDir,int tType){
		game = g;
		posX = tX;
		posY = tY;
		speed = tSpeed;
		direction = tDir;
		type = tType;
		sprite = SpriteUtil.loadImage("/car/" + type + ".png");
	}

	/**
	 * Type 2 gives 28, types 0, 1 and 3 to 6 give 14, and any other type gives 0.
	 */
	public final int getHalfLength(){
		int half = 0;
		if(type==0 || type==1 || type==3 || type==4 || type==5 || type==6){
			half = 14;
		}else if(type==2){
			half = 28;
		}
		return half;
	}

	private void setPosX(int tX){
		posX = tX;
		// A car past -half reappears at screenWidth, and one past screenWidth+half reappears at
		// -half.
		if(posX<-getHalfLength())	posX = game.screenWidth;
		if(posX>game.screenWidth+getHalfLength())	posX = -getHalfLength();
	}

	public final void render(Graphics g){
		g.drawImage(sprite, posX, posY, Graphics.HCENTER | Graphics.TOP);
	}

	public final void update(long deltaTime){
		// The remainder carries over: deltaTime 200 from 0 gives 2 ticks and leaves 40, then 50
		// gives 90/80 = 1 tick and leaves 10.
		long ticks = (deltaTime + accumulator) / tickMillis;
		accumulator += deltaTime - ticks * tickMillis;
		if(ticks>0){
			if(direction==0){
				setPosX(posX-(int)(speed*ticks));
			}else if(direction==1){
				setPosX(posX+(int)(speed*ticks));
			}
		}
	}
}
