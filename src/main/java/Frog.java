/*
 * Runs the player frog as a state machine. The four move methods only start a move from idle.
 * update advances on 100 ms ticks and commits the row or x change on the second tick, and death or
 * crash states count ticks, then respawn at row 0 and x 93 for one life. render builds each frame
 * from sprite-sheet parts looked up through spriteParts and partTable and drawn by SpriteUtil.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Frog{
	// Variables:
	private GameCanvas game = null;
	public int posX = 0;
	private int posY = 0;
	public int row = 0;
	private Image [] frames = null;
	/**
	 * Screen y for each of the eight rows, from row 0 at the bottom (199) to row 7 at the top
	 * (40).
	 */
	private int [] rowYs = {199,178,155,125,98,77,59,40};
	public int lives = 0;
	// 0 -> idle;
	// 1 -> hop forward;
	// 2 -> hop back;
	// 3 -> left;
	// 4 -> right;
	// 5 -> die;
	// 6 -> crash;
	private int deathTimer = 0;
	public byte state = 0;
	private int frameIndex = 0;
	private int stepCounter = 0;
	// Timer pattern:
	private long accumulator = 0;
	private long tickMillis = 100;

	/**
	 * Indexed by animation (the state value 0 to 5), then frame, then one triple per part: a
	 * partTable row, an x offset and a y offset from the frog position.
	 */
	private short [][][] spriteParts  = {
		{
			{0,0,0},{1,0,0},{2,0,0},{3,0,0}
		},
		{
			{0,0,0},{4,0,-11}
		},
		{
			{1,0,0},{5,0, 10}
		},
		{
			{2,0,0},{6,-4,-4}
		},
		{
			{3,0,0},{7,4,-4}
		},
		{
			{8,0,0}
		}
	};
	/**
	 * Each row is a frames index, then source x, source y, width and height on the sheet, plus an
	 * optional sixth value passed as the rotation code to drawImageRotated (4 flips horizontally,
	 * 5 flips vertically).
	 */
	private short [][] partTable = {
		{0,17,0,18,15},
		{0,0,0,16,15},
		{0,36,0,18,17,4},
		{0,36,0,18,17},
		{0,21,16,14,21},
		{0,21,16,14,21,5},
		{0,36,18,22,20,4},
		{0,36,18,22,20},
		{0,58,0,17,20}
	};

	// Private method:
	private void drawParts(Graphics g,int anim,int frame,int baseX,int baseY){
		// Each part takes three shorts, so a frame with one triple draws one part.
		int count = spriteParts[anim][frame].length/3;
		int index,x,y;
		short width,height,srcX,srcY;
		for(index=0;index<count;index++){
			x = baseX+spriteParts[anim][frame][index*3+1];
			y = baseY+spriteParts[anim][frame][index*3+2];
			width = partTable[spriteParts[anim][frame][index*3]][3];
			height = partTable[spriteParts[anim][frame][index*3]][4];
			srcY = partTable[spriteParts[anim][frame][index*3]][2];
			srcX = partTable[spriteParts[anim][frame][index*3]][1];
			if(partTable[spriteParts[anim][frame][index*3]].length>5){
				// Anchor 1 centres every part on its (x, y).
				SpriteUtil.drawImageRotated(g,game.screenWidth,game.screenHeight,frames[partTable[spriteParts[anim][frame][index*3]][0]],x,y,width,height,srcX,srcY,1,partTable[spriteParts[anim][frame][index*3]][5]);
			}	else{
				SpriteUtil.drawImage(g,game.screenWidth,game.screenHeight,frames[partTable[spriteParts[anim][frame][index*3]][0]],x,y,width,height,srcX,srcY,1);
			}
		}
	}
	
	// Method:
	public Frog(GameCanvas f,int tX,int tY){
		game = f;
		posX = tX;
		row = tY;
		posY = rowYs[row];
		lives = 4;
		frameIndex = 0;
		frames = new Image[1];
		frames[0] = SpriteUtil.loadImage("/frog.png");
	}

	public final void die(){
		stepCounter = 0;
		deathTimer = 0;
		state = 5;
	}

	public final void crash(){
		stepCounter = 0;
		deathTimer = 0;
		state = 6;
	}

	public static int getStepSize(){
		return 10;
	}
	
	public final void setPosX(int newX){
		posX = newX;
		// Past either limit the step is taken back: posX 13 moved left to 3 becomes 13 again, and
		// 163 moved right to 173 becomes 163.
		if(posX<13)	posX = posX+10;
		if(posX>163)	posX = posX-10;
	}

	public final void render(Graphics g){
		// Idle shows the frame facing the last move direction, held in frameIndex, while moving
		// states show frame 0 or 1 from stepCounter.
		if(state==0){	drawParts(g,state,frameIndex,posX,posY);}
		else if(state==1){	drawParts(g,state,stepCounter,posX,posY);}
		else if(state==2){	drawParts(g,state,stepCounter,posX,posY);}
		else if(state==3){	drawParts(g,state,stepCounter,posX,posY);}
		else if(state==4){	drawParts(g,state,stepCounter,posX,posY);}
		else if(state==5){	drawParts(g,state,0,posX,posY);}
	}
	
	public final boolean isAlive(){
		// Only states 5 and 6 count as dead.
		if(state!=5&&state!=6)	return true;
		return false;
	}

	public final void stepLeft(){
		// Input is ignored unless idle, so a move cannot interrupt a hop or a death.
		if(state==0){
			frameIndex = 2;
			stepCounter = 0;
			state = 3;
		}
	}
	
	public final void stepRight(){
		if(state==0){
			stepCounter = 0;
			frameIndex = 3;
			state = 4;
		}
	}
	
	public final void hopForward(){
		if(state==0){
			stepCounter = 0;
			frameIndex = 0;
			state = 1;
		}
	}
	
	public final void hopBack(){
		if(state==0){
			stepCounter = 0;
			frameIndex = 1;
			state = 2;
		}
	}

	public final void update(long deltaTime){
		// The same carried-remainder tick pattern as in Car, at 100 ms per tick.
		long ticks = (deltaTime + accumulator) / tickMillis;
		accumulator += deltaTime - ticks * tickMillis;
		if(ticks>0){
			if(state==0){
				return;
			}else if(state==1){
				// The first tick shows the second frame, and the next tick commits the move, so
				// each move spans two ticks.
				if(stepCounter<1){
					stepCounter = stepCounter+1;
				}else{
					// Row stays within 0 to 7, matching the eight entries of rowYs.
					if(row<7)	row = row+1;
					posY = rowYs[row];
					stepCounter = 0;
					state = 0;
				}
			}else if(state==2){
				if(stepCounter<1){
					stepCounter = stepCounter+1;
				}else{
					if(row>0)	row = row-1;
					posY = rowYs[row];
					stepCounter = 0;
					state = 0;
				}
			}else if(state==3){
				if(stepCounter<1){
					stepCounter = stepCounter+1;
				}else{
					setPosX(posX-10);
					stepCounter = 0;
					state = 0;
				}
			}else if(state==4){
				if(stepCounter<1){
					stepCounter = stepCounter+1;
				}else{
					setPosX(posX+10);
					stepCounter = 0;
					state = 0;
				}
			}else if(state==5||state==6){
				deathTimer = deathTimer+1;
				// The death pose lasts until deathTimer reaches 11, so eleven ticks.
				if(deathTimer>10){
					stepCounter = 0;
					deathTimer = 0;
					row = 0;
					posY = rowYs[row];
					setPosX(93);
					frameIndex = 0;
					lives = lives-1;
					// Starting from 4 lives, the first four deaths return to idle, and the fifth
					// leaves lives at -1 with the frog kept in its dead state.
					if(lives>=0)	state = 0;
				}
			}
		}
	}
}
